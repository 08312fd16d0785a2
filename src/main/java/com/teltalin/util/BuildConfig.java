package com.teltalin.util;

public final class BuildConfig {
}
