/*
 * Declares VicFragment as a class with no fields, no methods and no supertype beyond Object.
 */
package com.zendavel.mallsapp.android.fragments.vic;

public class VicFragment {
}
