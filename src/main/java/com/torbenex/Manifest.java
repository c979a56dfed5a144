/*
 * Holds the app's custom permission name as a single string constant.
 */
package com.torbenex;

public final class Manifest {
    public static final class permission {
        public static final String torbenex = "getui.permission.GetuiService.com.torbenex";
    }
}
