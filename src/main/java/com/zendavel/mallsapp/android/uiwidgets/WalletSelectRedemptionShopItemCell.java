/*
 * Shows one reward as a selectable wallet row. The fragment passed to the constructor is kept, and
 * the layout is inflated and bound at construction. configureCellWithData then takes every gift of
 * that reward, counts them per date label into rows of qty_list, and sums the counts into max_qty.
 * The add and minus buttons step qty between 0 and max_qty, report each change to the fragment,
 * and refresh the button icons.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.rewards.Gift;
import com.zendavel.mallsapp.android.fragments.wallet.WalletSelectRedemptionShopFragment;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.util.ImageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletSelectRedemptionShopItemCell extends LinearLayout {

    View view;

    @BindView(R.id.cellImage)
    ImageView cellImage;

    @BindView(R.id.cellName)
    UITextView cellName;

    @BindView(R.id.btnShowTAC)
    UIButton btnShowTAC;

    @BindView(R.id.item_tac)
    UITextView item_tac;

    @BindView(R.id.btn_add)
    UIButton btn_add;

    @BindView(R.id.btn_minus)
    UIButton btn_minus;

    @BindView(R.id.qty_no)
    UITextView qty_no;

    @BindView(R.id.bottom_divider)
    View bottom_divider;

    @BindView(R.id.qty_list)
    LinearLayout qty_list;

    /**
     * Current selected count; the click handlers keep it between 0 and max_qty.
     */
    int qty = 0;
    /**
     * Sum of the grouped gift counts, built in configureCellWithData; while it is 0 the add
     * handler does nothing and both buttons show disabled icons.
     */
    int max_qty = 0;

    /**
     * May be null, in which case the handlers update only this cell.
     */
    WalletSelectRedemptionShopFragment parent;

    /**
     * First gift of the configured list; the handlers read its faceAmount, rewardId and imageUrl.
     */
    Gift giftItem;

    public WalletSelectRedemptionShopItemCell(Context context, WalletSelectRedemptionShopFragment fragment) {
        super(context);

        this.parent = fragment;

        init();
    }

    void init() {
        // Inflating with this cell as root attaches the layout under it and returns the cell
        // itself.
        this.view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_use_voucher, this);
        // Fills the @BindView fields, which configureCellWithData and the handlers need before
        // they run.
        ButterKnife.bind(WalletSelectRedemptionShopItemCell.this, this.view);
        this.view.requestLayout();
    }


    /**
     * Needs a non-empty list, because name, terms and icon come from data.get(0), and a non-null
     * status on each gift; a used gift also needs dateUsed.
     */
    public void configureCellWithData(List<Gift> data) {
        Map<String, Integer> expireDateMap = new HashMap<>();

        // Example: two unused gifts with the same expiry and one used gift give two keys, with
        // counts 2 and 1.
        for (Gift gift : data) {
            String key = "";
            if (gift.status.equals("Used")) {
                key += getContext().getString(R.string.history_item_redeemed_date);
            } else {
                key += getContext().getString(R.string.wallet_expiry_date);
            }

            if (gift.status.equals("Used")) {
                // Keeps only the text before the first space of dateUsed, so gifts used on the
                // same day share a key.
                key += ":" + gift.dateUsed.split(" ")[0];
            } else {
                key += ":" + gift.expiryDate;
            }

            if (expireDateMap.containsKey(key)) {
                expireDateMap.put(key, expireDateMap.get(key) + 1);
            } else {
                expireDateMap.put(key, 1);
            }
        }

        List<String> sortedKeys = new ArrayList<>(expireDateMap.keySet());
        // Keys are sorted as plain strings, so rows group by label text first and then order the
        // date text character by character.
        Collections.sort(sortedKeys);

        // Now you can iterate through the sorted keys
        for (String key : sortedKeys) {
            int value = expireDateMap.get(key);

            LinearLayout itemView = createExpireDateView(key, value);
            qty_list.addView(itemView);

            // Example: counts 2 and 1 give max_qty 3.
            max_qty += value;
        }

        giftItem = data.get(0);
        cellName.setText(data.get(0).rewardName);
        // On API 24 and later, the two-argument fromHtml with compact mode is used; older versions
        // only have the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            item_tac.setText(Html.fromHtml(data.get(0).rewardTAC, Html.FROM_HTML_MODE_COMPACT));
        } else {
            item_tac.setText(Html.fromHtml(data.get(0).rewardTAC));
        }

        // Without a movement method, links in the terms text would not respond to taps.
        item_tac.setMovementMethod(LinkMovementMethod.getInstance());
        ImageUtil.imageCenterAspectFitServer(cellImage, data.get(0).iconUrl);

        btnShowTAC.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the terms between shown and gone, and swaps the button icon to match.
                if (item_tac.getVisibility() == View.VISIBLE) {
                    item_tac.setVisibility(View.GONE);
                    btnShowTAC.setBackground(getResources().getDrawable(R.drawable.icon_tac));
                } else {
                    item_tac.setVisibility(View.VISIBLE);
                    btnShowTAC.setBackground(getResources().getDrawable(R.drawable.icon_minus));
                }
            }
        });

        btn_add.setOnClickListener(addButtonClickHandler);
        btn_minus.setOnClickListener(minusButtonClickHandler);
        setAddMinusButtonIcon();
    }

    /**
     * Increments only below max_qty; a null faceAmount is replaced with "0" so that parsing it
     * cannot fail.
     */
    OnClickListener addButtonClickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (qty < max_qty) {
                qty++;
                qty_no.setText(String.valueOf(qty));

                if (giftItem.faceAmount == null) {
                    giftItem.faceAmount = "0";
                }

                if (parent != null && giftItem.faceAmount != null) {
                    // The cast truncates, so face amount "12.9" adds 12.
                    parent.updateSelectedVoucherAmount((int) Double.parseDouble(giftItem.faceAmount));
                    parent.updateUseECouponV2GiftItems(giftItem.rewardId, qty);
                    // Only the add path records the image URL on the fragment.
                    parent.giftImageURL = giftItem.imageUrl;
                }

                setAddMinusButtonIcon();
            }
        }
    };

    OnClickListener minusButtonClickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (qty > 0) {
                qty--;
                qty_no.setText(String.valueOf(qty));

                if (giftItem.faceAmount == null) {
                    giftItem.faceAmount = "0";
                }

                if (parent != null && giftItem.faceAmount != null) {
                    // Negating before the cast gives -12 for "12.9", which cancels what one add
                    // reported.
                    parent.updateSelectedVoucherAmount((int) -Double.parseDouble(giftItem.faceAmount));
                    parent.updateUseECouponV2GiftItems(giftItem.rewardId, qty);
                }
                setAddMinusButtonIcon();
            }
        }
    };

    public void setBottomDividerGone() {
        bottom_divider.setVisibility(GONE);
    }

    /**
     * Changes only the icons; the bounds checks in the handlers are what stop qty leaving 0 to
     * max_qty.
     */
    public void setAddMinusButtonIcon() {
        if (qty == 0) {
            btn_minus.setBackground(getResources().getDrawable(R.drawable.icon_minus_disabled));
        } else {
            btn_minus.setBackground(getResources().getDrawable(R.drawable.icon_minus));
        }

        if (qty == max_qty) {
            btn_add.setBackground(getResources().getDrawable(R.drawable.icon_add_disabled));
        } else {
            btn_add.setBackground(getResources().getDrawable(R.drawable.icon_add));
        }
    }

    /**
     * Builds one summary row: the bold quantity label followed by " | " and the key, for example
     * quantity 2 with key "Expiry:X".
     */
    private LinearLayout createExpireDateView(String key, int quantity) {
        LinearLayout itemView = new LinearLayout(getContext());
        LinearLayoutCompat.LayoutParams linearLayoutParams = new LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        );
        itemView.setOrientation(LinearLayout.HORIZONTAL);
        itemView.setLayoutParams(linearLayoutParams);

        TextView qtyTxt = new TextView(getContext());
        qtyTxt.setText(getContext().getString(R.string.qty_show) + quantity);
        qtyTxt.setTextColor(getResources().getColor(R.color.happyRewardPurple));
        qtyTxt.setTypeface(qtyTxt.getTypeface(), Typeface.BOLD);
        itemView.addView(qtyTxt);

        TextView dateTxt = new TextView(getContext());
        dateTxt.setText(" | " + key);
        itemView.addView(dateTxt);

        return itemView;
    }

}
