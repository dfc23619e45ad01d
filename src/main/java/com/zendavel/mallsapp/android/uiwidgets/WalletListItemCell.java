/*
 * Row view for a wallet gift. It inflates its layout in the constructor, then
 * configureCellWithData fills the name, a date line, a formatted quantity, an image and an id
 * label from a Gift. It also shows or hides the type icon and status together. A status of "Used"
 * switches the date line to the redeemed date and the id label to the reference number; other
 * statuses list the sorted expiry dates.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.rewards.Gift;
import com.zendavel.mallsapp.android.helper.NumberHelper;
import com.zendavel.mallsapp.android.util.ImageUtil;

import java.util.Collections;
import java.util.List;

public class WalletListItemCell extends LinearLayout {
    View view;

    @BindView(R.id.cellImage)
    ImageView cellImage;

    @BindView(R.id.cellType)
    ImageView cellType;

    @BindView(R.id.cellName)
    com.zendavel.mallsapp.android.uicomponents.UITextView cellName;

    @BindView(R.id.cellQTY)
    com.zendavel.mallsapp.android.uicomponents.UITextView cellQTY;

    @BindView(R.id.cellExpiryDate)
    com.zendavel.mallsapp.android.uicomponents.UITextView cellExpiryDate;

    @BindView(R.id.cellStatus)
    com.zendavel.mallsapp.android.uicomponents.UITextView cellStatus;

    @BindView(R.id.idLabel)
    com.zendavel.mallsapp.android.uicomponents.UITextView idLabel;

    public WalletListItemCell(Context context) {
        super(context);
        init();
    }

    void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = (ViewGroup) inflater.inflate(R.layout.list_item_cell_wallet, this);
        ButterKnife.bind(this, view);
        view.requestLayout();
    }

    /**
     * Sorts the passed list in place, so the caller's list is reordered, then joins it with
     * newlines behind a leading newline. For example, b and a give newline, a, newline, b, putting
     * each entry on its own line under the label. An empty list gives a single newline.
     */
    private String getExpiryDate(List<String> expiries) {
        Collections.sort(expiries);
        String output = TextUtils.join("\n", expiries);
        return "\n" + output;
    }

    /**
     * Needs non-null gift.status, referenceNo and displayScanQrCode, plus dateUsed for used gifts
     * and a non-null expiryDate list for the rest; a null among them throws a
     * NullPointerException.
     */
    public void configureCellWithData(Gift gift, int qty, List<String> expiryDate) {
        cellName.setText(gift.rewardName);

        String c = getContext().getString(R.string.wallet_expiry_date);
        if (gift.status.equals("Used")) {
            c = getContext().getString(R.string.history_item_redeemed_date);
        }

        if (gift.status.equals("Used")) {
            // Keep only the date part of the used timestamp.
            cellExpiryDate.setText(c + ":" + gift.dateUsed.split(" ")[0]);
        } else {
            cellExpiryDate.setText(c + ":" + getExpiryDate(expiryDate));
        }
        // qty is turned into a double through its decimal text for formatNumberMoney, so 3 becomes
        // 3.0.
        cellQTY.setText("" + NumberHelper.formatNumberMoney(Double.parseDouble("" + qty)));
        ImageUtil.imageCenterAspectFitServer(cellImage, gift.iconUrl);

        if (gift.status.equals("Used")) {
            String giftIdRelatedText = gift.referenceNo;
            // An empty reference number falls back to the gift id.
            if(giftIdRelatedText.length() <= 0){
                giftIdRelatedText = gift.giftId;
            }
            idLabel.setText(giftIdRelatedText);
        } else {
            // For gifts that are not used, a displayScanQrCode of "2" blanks the label; any other
            // value shows the gift id.
            if (!gift.displayScanQrCode.equals("2")) {
                idLabel.setText(gift.giftId);
            } else {
                idLabel.setText("");
            }
        }

        // The type icon and status appear only for an Active gift with displayUseNow set; every
        // other case hides them.
        if (gift.status.equals("Active") && gift.displayUseNow == true) {
            setTypeImgHideOrNot(false);
        } else {
            setTypeImgHideOrNot(true);
        }
    }

    /**
     * INVISIBLE keeps both views' space in the row, so showing or hiding them does not move the
     * other views.
     */
    public void setTypeImgHideOrNot(Boolean hide) {
        if(hide){
            cellType.setVisibility(INVISIBLE);
            cellStatus.setVisibility(INVISIBLE);
        }else{
            cellType.setVisibility(VISIBLE);
            cellStatus.setVisibility(VISIBLE);
        }
    }
}
