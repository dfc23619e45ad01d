/*
 * Request carrying the member's session fields, the mall, shop and receipt details, a payment type
 * id and image attachments, with every scalar value as a string.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseRequest;

import java.io.Serializable;
import java.util.List;

public class salesTransactionRequest extends BaseRequest implements Serializable {
    public String channel;

    public String memberNo;
    public String sessionKey;
    public String memberClub;

    public String rejectedSalesHistoryId; // submit form again (optional)

    public String mall;
    public String shopId;
    public String receiptNo;
    public String receiptDate;
    public String spendingAmount;
    public String remarks;
    public String paymentTypeId;
    /**
     * Each element pairs an attachment name with its file content.
     */
    public List<imageFile> images;
}
