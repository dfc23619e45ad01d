/*
 * Response carrying the member's e-card QR code as a single string value.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;

public class UserResponseECardQRCode extends BaseData implements Serializable {

    public String qrCode;

    public UserResponseECardQRCode() {

    }

}
