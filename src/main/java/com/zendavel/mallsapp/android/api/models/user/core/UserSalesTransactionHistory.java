package com.zendavel.mallsapp.android.api.models.user.core;

import java.io.Serializable;

/**
 * One submitted receipt as shown in history; amounts and points are strings. allowToResubmit is
 * boxed, so it may be null.
 */
public class UserSalesTransactionHistory implements Serializable {
    public String salesHistoryId;


    public String receiptNo;
    public String receiptDate;
    public String shop;
    public String status;
    public String salesAmount;
    public String pointsEarned;

    public String date;

    public String rejectedReason;
    public String rejectedSalesHistoryId; // used to resubmit the failed submission (optional field)
    public Boolean allowToResubmit; // indicate to user whether they can resubmit a rejected submission
    public String approvalDate;

    public String paymentType;
}
