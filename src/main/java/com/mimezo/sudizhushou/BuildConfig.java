package com.mimezo.sudizhushou;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
