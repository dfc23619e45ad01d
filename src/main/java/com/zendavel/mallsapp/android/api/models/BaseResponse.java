package com.zendavel.mallsapp.android.api.models;

import android.content.Context;

import java.io.Serializable;

/**
 * Envelope of every mall API answer: the payload in data, a result code, a message and the
 * server time. A negative code is a failed request; 0 and positive codes are answered requests
 * (a positive code tells the caller of a special case, such as 17 on sign-in).
 */
public class BaseResponse<T> implements Serializable {

    public T data;
    public int code;
    public String message;
    public String dateTime;

    public boolean isSuccess() {
        return code >= 0;
    }

    /**
     * The server's message, or the generic error text when it sent none.
     */
    public String getMessage(Context context) {
        if (message != null && message.length() > 0) {
            return message;
        }
        return context.getString(com.zendavel.mallsapp.android.R.string.api_error_message);
    }
}
