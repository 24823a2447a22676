package com.nordetia.fingerprint.lockscreen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
