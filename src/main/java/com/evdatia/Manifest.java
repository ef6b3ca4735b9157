/*
 * Exposes the app's custom message permission name as a static string constant.
 */
package com.evdatia;

public final class Manifest { 
    public static final class permission { 
        public static final String JPUSH_MESSAGE="com.evdatia.permission.JPUSH_MESSAGE";
}
}
