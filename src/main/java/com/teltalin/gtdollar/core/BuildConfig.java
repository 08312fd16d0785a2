package com.teltalin.gtdollar.core;

public final class BuildConfig {
}
