package com.teltalin.gtdollar;

public final class BuildConfig {
}
