/* Stand-in for com.mukesh.OnOtpCompletionListener: told by OtpView when every digit of the code is filled in. */
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
