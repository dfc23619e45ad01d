/*
 * Shows the result of a redemption: either a wallet view with the redeemed code or a thank-you
 * message, with the reward image on top. newInstance stores the session index, a type, an image
 * URL and the code in the arguments. onViewCreated wires the wallet button, reads the code, loads
 * the image and then calls setupLocalizationWording, which picks the visible section from the
 * type. onDestroyView releases the bindings.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.util.ImageUtil;

public class MemberGiftRedemptionSuccessFragment extends BaseDetailsFragment {

    Unbinder unbinder;

    @BindView(R.id.btnWallet)
    UIButton btnWallet;

    @BindView(R.id.Congrat_title)
    TextView Congrat_title;
    @BindView(R.id.Congrat_text)
    TextView Congrat_text;
    @BindView(R.id.thankyouStackView)
    LinearLayout thankyouStackView;
    @BindView(R.id.stackView_case2)
    LinearLayout stackView_case2;
    @BindView(R.id.CodeLabel)
    UITextView CodeLabel;
    @BindView(R.id.rewardImage)
    ImageView rewardImage;

    /**
     * Redeemed code, copied from the arguments in onViewCreated; it stays empty until then.
     */
    String qrCode = "";

    /**
     * type must be non-null, because setupLocalizationWording calls equals on it; "wallet" selects
     * the code view.
     */
    public static MemberGiftRedemptionSuccessFragment newInstance(int sessionKeyBundleIndex, String type, String imgUrl, String code) {
        MemberGiftRedemptionSuccessFragment fragment = new MemberGiftRedemptionSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        bundle.putString("type", type);
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("code", code);

        fragment.setArguments(bundle);
        return fragment;
    }

    public MemberGiftRedemptionSuccessFragment() {

    }

    @Override
    protected String tag() {
        return "reward_success";
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_redeem_success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the hosting activity rather than returning to an earlier fragment.
                getActivity().finish();
            }
        });

        // Read before setupLocalizationWording, which writes qrCode into CodeLabel in the wallet
        // case.
        qrCode = getArguments().getString("code");

        ImageUtil.imageCenterAspectFillServer(rewardImage, getArguments().getString("imgUrl"));
        setupLocalizationWording();
    }

    void setupLocalizationWording(){
        // The match is case-sensitive: only exactly "wallet" shows the code section, and any other
        // type shows the thank-you section with the redemption_succeeded text.
        if(getArguments().getString("type").equals("wallet")){
            setTitle(getString(R.string.my_wallet));
            thankyouStackView.setVisibility(View.GONE);
            stackView_case2.setVisibility(View.VISIBLE);
            CodeLabel.setText(qrCode);
        }else{
            setTitle(getString(R.string.redemptions));
            Congrat_text.setText(getString(R.string.redemption_succeeded));
            thankyouStackView.setVisibility(View.VISIBLE);
            stackView_case2.setVisibility(View.GONE);
        }
        // Set in both cases, so the title text is the same whichever section is shown.
        Congrat_title.setText(getString(R.string.thank_you));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateView; it must run only once per view.
        unbinder.unbind();
    }

}
