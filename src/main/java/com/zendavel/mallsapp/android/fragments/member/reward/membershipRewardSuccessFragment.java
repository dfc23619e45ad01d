/*
 * Shows a success screen after a receipt upload, with a title from a string resource and a
 * reminder text from cached system parameters. newInstance stores a session key bundle index in
 * the fragment arguments. Each button reads it back, defaulting to 0, passes it to the next
 * DetailsActivity screen and then finishes the host activity. Views are bound in onCreateView and
 * unbound in onDestroyView, so the listeners set in onViewCreated depend on that binding.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.uicomponents.UIButton;

public class membershipRewardSuccessFragment extends BaseDetailsFragment {
    @BindView(R.id.btnDismiss)
    UIButton btnDismiss;
    @BindView(R.id.btnAddReceipt)
    UIButton btnAddReceipt;
    /**
     * Set by onCreateView and used by onDestroyView to clear the bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.Congrat_title)
    TextView Congrat_title;

    @BindView(R.id.Congrat_text)
    TextView Congrat_text;
    @BindView(R.id.Congrat_reminder)
    TextView Congrat_reminder;

    /**
     * The index is kept in the arguments bundle so the button handlers can read it later with
     * getArguments().
     */
    public static membershipRewardSuccessFragment newInstance(int sessionKeyBundleIndex) {
        membershipRewardSuccessFragment fragment = new membershipRewardSuccessFragment();
        Bundle args = new Bundle();
        args.putInt("sessionKeyBundleIndex", sessionKeyBundleIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rV = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before the next lines, which use Congrat_reminder, and before
        // onViewCreated touches the buttons.
        unbinder = ButterKnife.bind(this, rV);
        setTitle(getString(R.string.upload_succeeded_header));
        Congrat_reminder.setText(CacheHelper.getCachedSystemParamsWithKey(this.getContext(), ActiveSystemParam.ASPR_receiptUploadSuceedText));
        return rV;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);




        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the member point history screen with the stored index, then finishes this
                // activity so going back does not return to the success screen.
                startActivity(DetailsActivity.newMemberPointHistory(getContext(), getArguments().getInt("sessionKeyBundleIndex", 0),1, getString(R.string.my_history)));

                getActivity().finish();
            }
        });
        btnAddReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the receipt upload screen again with the same index and closes the current
                // activity in the same way.
                startActivity(DetailsActivity.newMembershipRewardReceiptUpload(getActivity(), getArguments().getInt("sessionKeyBundleIndex", 0)));
                getActivity().finish();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone; calling this twice for one binding
        // throws.
        unbinder.unbind();
    }


    @Override
    public int getLayoutID() {
        return R.layout.fragment_receipt_success;
    }

    @Override
    protected String tag() {
        return "reward_success";
    }
}//EOC
