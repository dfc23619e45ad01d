/*
 * A LinearLayout that inflates the receipt upload footer layout into itself and binds the add
 * button and the add-more container as public fields for callers to use. Each of the three
 * constructors ends in init, so inflating from XML and creating the view in code give the same
 * children.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;

public class MembershipRewardReceiptUploadFragmentFooter  extends LinearLayout {
    View view;

    @BindView(R.id.addBtn)
    public UIButton addBtn;
    @BindView(R.id.addMoreReceiptView)
    public ConstraintLayout addMoreReceiptView;
    public MembershipRewardReceiptUploadFragmentFooter(Context context) {
        super(context);
        init();
    }

    public MembershipRewardReceiptUploadFragmentFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MembershipRewardReceiptUploadFragmentFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }


    void init() {
        // With this view as the root, the layout's children are attached here and the root itself
        // is returned, so view refers to this footer.
        view = (ViewGroup) inflate(getContext(), R.layout.fragment_receipt_upload_footer, this);
        // Binding must follow the inflate, because the required lookups need the children to be
        // present.
        ButterKnife.bind(this, view);

        view.requestLayout();
    }
}
