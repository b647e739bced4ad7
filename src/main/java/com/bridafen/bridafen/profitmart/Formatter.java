package com.bridafen.bridafen.profitmart;

import java.util.Locale;

public class Formatter {

    /**
     * The number with two decimals, for example 4.761904 gives "4.76".
     */
    public static String getTwoDigitFormatter(Double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
