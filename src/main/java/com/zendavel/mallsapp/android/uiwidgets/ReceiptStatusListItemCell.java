/*
 * Renders one row of a receipt-submission history list as a LinearLayout. The constructor inflates
 * the row layout into the cell and binds its child views, and configureCellWithData then fills
 * them from a UserSalesTransactionHistory record. The record's status code decides the label and
 * color shown and, through setHideImageView, which detail stack appears in the expandable area.
 * hideExpandView is public state that callers set before configuring; it starts true, so a fresh
 * cell is collapsed.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.core.UserSalesTransactionHistory;
import com.zendavel.mallsapp.android.helper.NumberHelper;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class ReceiptStatusListItemCell extends LinearLayout {

    @BindView(R.id.shopName)
    UITextView shopName;
    @BindView(R.id.receiptDate)
    UITextView receiptDate;
    @BindView(R.id.amount)
    UITextView amount;
    @BindView(R.id.status)
    UITextView status;
    @BindView(R.id.lastUploadTime)
    UITextView lastUploadTime;
    @BindView(R.id.receiptImageView_1)
    CardView receiptImageView_1;
    @BindView(R.id.receiptImageView_2)
    CardView receiptImageView_2;
    @BindView(R.id.slipImageView)
    CardView slipImageView;
    @BindView(R.id.receiptImage1)
    ImageView receiptImage1;
    @BindView(R.id.receiptImage2)
    ImageView receiptImage2;
    @BindView(R.id.slipImage)
    ImageView slipImage;
    @BindView(R.id.ePaymentHeaderView)
    UITextView ePaymentHeaderView;
    /**
     * Root returned by inflate. Because the layout is attached to this cell, the root is the cell
     * itself, and it is the root searched for every bound id.
     */
    View view;
    @BindView(R.id.btnCancelReview)
    UIButton btnCancelReview;
    public @BindView(R.id.btnResubmit)
    UIButton btnResubmit;
    @BindView(R.id.expanded_view)
    LinearLayout expanded_view;
    @BindView(R.id.successStackView)
    LinearLayout successStackView;
    @BindView(R.id.rejectedStackView)
    LinearLayout rejectedStackView;
    @BindView(R.id.approvedDate)
    UITextView approvedDate;
    @BindView(R.id.points)
    UITextView points;
    @BindView(R.id.pointHeader)
    UITextView pointHeader;
    @BindView(R.id.rejectedDate)
    UITextView rejectedDate;
    @BindView(R.id.rejectedReason)
    UITextView rejectedReason;
    /**
     * A boxed Boolean that configureCellWithData passes on, where true keeps the detail area
     * collapsed. A null value would make the unboxing in setHideImageView throw.
     */
    public Boolean hideExpandView;

    public ReceiptStatusListItemCell(Context context) {
        super(context);
        init();
    }

    void init() {
        view = (ViewGroup) inflate(getContext(), R.layout.list_item_receipt_status, this);
        ButterKnife.bind(this, view);
        view.requestLayout();
        hideExpandView = true;
    }

    /**
     * data.status, data.salesAmount and data.pointsEarned must be non-null, and both amounts must
     * parse as doubles. pointBalanceIndex selects the member session used for the points heading.
     */
    public void configureCellWithData(UserSalesTransactionHistory data, int position, int pointBalanceIndex) {
        receiptDate.setText(data.receiptDate);
        shopName.setText(data.shop);
        String pointText;
        // For example, salesAmount "1200" with paymentType "Card" gives "Card" on one line and
        // "HK$ " plus NumberHelper's formatting of 1200.0 on the next. A null or empty paymentType
        // leaves only the amount line.
        String salesAmount = "HK$ " + NumberHelper.formatNumberMoney(Double.parseDouble(data.salesAmount));
        if(data.paymentType == null || data.paymentType.isEmpty()){
            pointText = salesAmount;
        }else{
            pointText = data.paymentType + "\n" + salesAmount;
        }
        amount.setText(pointText);
        // Codes "1" to "5" map to draft, pending, approved, rejected and voided, and any other
        // code falls through to the pending-for-review label. Approved and rejected use a fixed
        // custom color; every other case is light gray.
        if (data.status.equals("1")){
            status.setText("Draft");
            status.setTextColor(Color.LTGRAY);
        }else if (data.status.equals("2")){
            status.setText(getContext().getString(R.string.pending));
            status.setTextColor(Color.LTGRAY);
        }else if (data.status.equals("3")){
            status.setText(getContext().getString(R.string.approved));
            status.setTextColor(0xFF600738);
        }else if (data.status.equals("4")){
            status.setText(getContext().getString(R.string.rejected));
            status.setTextColor(0xFF600738);
        }else if (data.status.equals("5")){
            status.setText(getContext().getString(R.string.voided));
            status.setTextColor(Color.LTGRAY);
        } else{
            status.setText(getContext().getString(R.string.pending_for_review));
            status.setTextColor(Color.LTGRAY);
        }

        pointHeader.setText(getPointBalanceHeader(getContext(), pointBalanceIndex));
        lastUploadTime.setText(data.date);
        approvedDate.setText(data.approvalDate);
        // The formatted number is followed directly by the points string resource; no separator is
        // added here.
        String pointEarned = NumberHelper.formatNumberMoney(Double.parseDouble(data.pointsEarned)) + getContext().getString(R.string.points);
        points.setText(pointEarned);
        // The rejected date also shows approvalDate. The two date labels sit in separate stacks,
        // and setHideImageView shows at most one of those stacks.
        rejectedDate.setText(data.approvalDate);
        rejectedReason.setText(data.rejectedReason);
        // Visibility is recomputed on every call, so reconfiguring the same cell with another
        // record does not leave the previous record's stack showing.
        setHideImageView(hideExpandView, data.status);
        if(data.allowToResubmit){
            btnResubmit.setVisibility(VISIBLE);
        } else {
            btnResubmit.setVisibility(GONE);
        }
    }

    /**
     * When expanded, the cancel button and both stacks are hidden first, then at most one is shown
     * again: "3" shows the success stack, "4" the rejected stack, and "2" keeps the area open with
     * neither stack. Any other code collapses the area again. status must be non-null when
     * hideView is false.
     */
    public void setHideImageView(Boolean hideView, String status){
        if (hideView){
            expanded_view.setVisibility(GONE);
        } else{
            expanded_view.setVisibility(LinearLayout.VISIBLE);
            btnCancelReview.setVisibility(GONE);
            successStackView.setVisibility(GONE);
            rejectedStackView.setVisibility(GONE);
            if(!status.equals("2")){
                if(status.equals("3")){
                    successStackView.setVisibility(VISIBLE);
                } else if (status.equals("4")){
                    rejectedStackView.setVisibility(VISIBLE);
                }else{
                    expanded_view.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Keeps the top half of the bitmap at full width. For example, 1000x801 gives 1000x401,
     * because 400.5 rounds up.
     */
    Bitmap resizeBitmapToTopCrop(Bitmap sourceBitmap)
    {
        int targetWidth = sourceBitmap.getWidth();
        int targetHeight = Math.round(sourceBitmap.getHeight() * .5f);
        return Bitmap.createBitmap(sourceBitmap, 0, 0, targetWidth, targetHeight);
    }
    /**
     * Codes "3", "6" and "7" in the session's memberClub each select their own heading, and a null
     * or any other code falls back to the generic point balance string. The bundle at index must
     * be non-null, since it is dereferenced without a check.
     */
    public String getPointBalanceHeader(Context context, int index){
        UserResponseLoginByMall.SessionKeyBundle bundle = MemberManager.getInstance().getSessionKeyBundleByIndex(index);
        if (bundle.memberClub != null){
            if (bundle.memberClub.equals("3")){
                return context.getString(R.string.bvic_point_balance);
            }else if(bundle.memberClub.equals("6")){
                return context.getString(R.string.tvic_point_balance);
            }else if(bundle.memberClub.equals("7")){
                return context.getString(R.string.happy_reward_point_balance);
            }
        }

        return context.getString(R.string.point_balance);
    }

}
