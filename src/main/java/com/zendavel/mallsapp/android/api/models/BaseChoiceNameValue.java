package com.zendavel.mallsapp.android.api.models;

import java.io.Serializable;

/**
 * One choice of a profile list: the value sent to the API and the name shown.
 */
public class BaseChoiceNameValue implements Serializable {

    public int value;
    public String name;

    public BaseChoiceNameValue(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * True for the free-text "others" choice; lists that have one override this.
     */
    public boolean isOthers() {
        return false;
    }
}
