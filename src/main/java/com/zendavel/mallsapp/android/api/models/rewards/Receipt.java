/*
 * Holds one receipt submission: its number, date, time and amount, payment and shop details, image
 * paths, and the in-memory bitmaps for those images.
 */
package com.zendavel.mallsapp.android.api.models.rewards;

import android.graphics.Bitmap;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;
import java.util.ArrayList;

public class Receipt extends BaseData implements Serializable  {
    public String receiptNo;
    public String receiptDate;
    public String receiptTime;
    public String paymentType;
    public String paymentTypeId;
    public String amount;
    public String shopName;
    public String shopId;
    public String paymentCat;
    public ArrayList<String> path_receiptImg;
    public ArrayList<String> path_paymentImg;

    public String path_slipImg;
    /**
     * The Bitmap fields are transient, so Java serialization skips them and they come back null.
     * Only the path strings survive a serialization round trip.
     */
    public transient Bitmap ePaymentSlipImg;
    public String path_receiptImg_1;
    public transient Bitmap receiptImg_1;
    public String path_receiptImg_2;
    public transient Bitmap receiptImg_2;
    public transient ArrayList<Bitmap> paymentImg;
    public transient ArrayList<Bitmap> receiptImg;
    public boolean uploadRequiredReceiptNo;
    public boolean uploadRequiredReceiptDate;
    public boolean uploadRequiredReceiptTime;

    public boolean readTNC;

}
