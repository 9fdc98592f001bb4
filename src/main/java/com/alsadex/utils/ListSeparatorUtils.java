/*
 * Picks ';' where the default locale's decimal separator is a comma, otherwise ','.
 */
package com.alsadex.utils;

import java.text.DecimalFormatSymbols;

public class ListSeparatorUtils {
    
    public static char getListSeparator() {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        if (symbols.getDecimalSeparator() == ',') {
            return ';';
        } else {
            return ',';
        }
    }
}
