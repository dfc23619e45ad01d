/*
 * Formats an amount with thousands grouping and no decimal places.
 */
package com.zendavel.mallsapp.android.helper;

import java.text.DecimalFormat;

public class NumberHelper {

    public static String formatNumberMoney(double value) {
        // DecimalFormat rounds half-even by default, and the separator follows the default locale;
        // for example, 1234567.5 gives "1,234,568".
        DecimalFormat myFormatter = new DecimalFormat("#,###");
        return myFormatter.format(value);
    }

}
