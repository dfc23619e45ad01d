/*
 * Two-outcome callback: positive() for one choice, negative() for the other.
 */
package com.zendavel.mallsapp.android.protocol;

public interface IDialogCallback {
    void positive();
    void negative();
}
