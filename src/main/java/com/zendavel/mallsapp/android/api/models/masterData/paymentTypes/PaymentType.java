package com.zendavel.mallsapp.android.api.models.masterData.paymentTypes;

/**
 * Payment type record. Unlike most models here, it neither extends BaseData nor implements
 * Serializable.
 */
public class PaymentType {
    public String recordId;
    public String name;
    public String category;
    public String imageURL;
}
