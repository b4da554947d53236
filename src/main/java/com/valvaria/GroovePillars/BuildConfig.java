package com.valvaria.GroovePillars;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
