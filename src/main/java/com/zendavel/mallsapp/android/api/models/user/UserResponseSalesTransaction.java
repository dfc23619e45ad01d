/*
 * Response carrying the member's sales transaction history. The list starts empty, so a newly
 * built instance can be iterated without a null check.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.user.core.UserSalesTransactionHistory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserResponseSalesTransaction extends BaseData implements Serializable {

    public List<UserSalesTransactionHistory> transactionList = new ArrayList<>();

    public UserResponseSalesTransaction() {

    }

}
