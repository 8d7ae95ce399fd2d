package com.selrorio.pritania.userapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
