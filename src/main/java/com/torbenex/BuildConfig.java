package com.torbenex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
