/*
 * Shows a wallet item's code as text and as a QR image on one screen, together with a reward
 * picture and a button that closes the hosting activity. newInstance packs the values into the
 * arguments bundle, and onCreateView binds the views. onViewCreated reads imgUrl and code back
 * from that bundle and stores the code in qrCode, then writes it to the label and renders it into
 * a bitmap. onDestroyView releases the bindings made in onCreateView.
 */
package com.zendavel.mallsapp.android.fragments.wallet;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.zxing.EncodeHintType;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextViewBold;
import com.zendavel.mallsapp.android.util.ImageUtil;

import java.util.EnumMap;
import java.util.Map;

import net.glxn.qrgen.android.QRCode;

public class WalletDisplayQRCodeOrCodeFragment extends BaseDetailsFragment {


    Unbinder unbinder;

    /**
     * Arguments are stored under the keys sessionKeyBundleIndex, case, imgUrl and code;
     * onViewCreated reads imgUrl and code back by those exact keys.
     */
    public static WalletDisplayQRCodeOrCodeFragment newInstance(int _sessionKeyBundleIndex, int _case, String _imgUrl, String _code
    ) {
        WalletDisplayQRCodeOrCodeFragment fragment = new WalletDisplayQRCodeOrCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sessionKeyBundleIndex", _sessionKeyBundleIndex);
        bundle.putInt("case", _case);
        bundle.putString("imgUrl", _imgUrl);
        bundle.putString("code", _code);
        fragment.setArguments(bundle);
        return fragment;
    }


    @BindView(R.id.btnWallet)
    UIButton btnWallet;

    @BindView(R.id.CodeLabel)
    UITextViewBold CodeLabel;

    @BindView(R.id.imgQRCode)
    ImageView imgQRCode;

    @BindView(R.id.imgQRCodeWrapper)
    LinearLayout imgQRCodeWrapper;

    @BindView(R.id.stackView_case2)
    LinearLayout stackView_case2;

    @BindView(R.id.stackView_case3)
    LinearLayout stackView_case3;


    @BindView(R.id.rewardImage)
    ImageView rewardImage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen here, before onViewCreated, because onViewCreated dereferences
        // btnWallet, rewardImage, CodeLabel and the QR views; the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        setTitle(getString(R.string.my_wallet));


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        btnWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the hosting activity instead of going back within it.
                getActivity().finish();
            }
        });

        ImageUtil.imageCenterAspectFillServer(rewardImage,
                getArguments().getString("imgUrl"));

        // qrCode has to be set before the two calls below, since both read the field rather than
        // taking a parameter.
        qrCode = getArguments().getString("code");
        displayTransactionCode();

        genQrCode();
    }


    @Override
    protected String tag() {
        // Identifier reported through tag(); it matches the layout name returned by getLayoutID
        // apart from the prefix.
        return "wallet_dsiplay_qrcode_code";
    }


    String qrCode = "";


    private void displayTransactionCode() {

        CodeLabel.setText(qrCode);

    }

    private void genQrCode() {


        Map<EncodeHintType, Object> map = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);

        map.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        map.put(EncodeHintType.MARGIN, 2);
        // Encodes qrCode as UTF-8 into a 500 by 500 pixel bitmap with a margin of 2 around the
        // symbol, so a code such as "A1B2" becomes a square image shown in imgQRCode.
        Bitmap myBitmap = QRCode.from(qrCode)
                                .withHint(EncodeHintType.CHARACTER_SET, "UTF-8")
                                .withHint(EncodeHintType.MARGIN, 2)
                                .withSize(500, 500)
                                .bitmap();

        imgQRCode.setImageBitmap(myBitmap);
        // Paints the wrapper white behind the bitmap.
        imgQRCodeWrapper.setBackgroundResource(R.color.ts_white);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. unbinder is set only in onCreateView, so this relies on
        // onCreateView having run for the same view.
        unbinder.unbind();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_wallet_dsiplay_qrcode_code;
    }
}
