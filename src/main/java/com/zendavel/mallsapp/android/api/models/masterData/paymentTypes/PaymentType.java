package com.zendavel.mallsapp.android.api.models.masterData.paymentTypes;

import java.io.Serializable;

/**
 * Payment type record. Unlike most models here, it does not extend BaseData.
 */
public class PaymentType implements Serializable {
    public String recordId;
    public String name;
    public String category;
    public String imageURL;
}
