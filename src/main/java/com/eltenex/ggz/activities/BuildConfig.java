package com.eltenex.ggz.activities;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
