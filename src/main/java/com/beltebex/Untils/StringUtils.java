/*
 * Blank-text check used before form input is sent to the server.
 */
package com.beltebex.Untils;

public class StringUtils {

    /**
     * True for null, "" and text of white space only.
     */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }
}
