/*
 * Resolves fixed flavor and build-type strings into enum constants once, when the class loads. Its
 * static methods only delegate to those two constants. Each enum's fromString needs an exact,
 * case-sensitive match and otherwise falls back to a dev/debug default. A misspelt name therefore
 * silently yields EDevForStableEnv or EDebug rather than failing.
 */
package com.teltalin.gtdollar;

public abstract class GTBuildConfig {
	/**
	 * These are static finals, so the values hold for the life of the process. Each literal must
	 * equal one of the enum constructor strings exactly, or the fallback default is used.
	 */
	private static final TFlavor flavor = TFlavor.fromString("ProductionChinaEnv");
	private static final TBuildType buildType = TBuildType.fromString("distributionRelease");

	private enum TFlavor {
		EDevForStableEnv("DevForStableEnv"),
		EDevBetaEnv("DevBetaEnv"),
		EStageBetaEnv("StageBetaEnv"),
		EProductionBetaEnv("ProductionBetaEnv"),
		EProductionEnv("ProductionEnv"),
		EProductionChinaEnv("ProductionChinaEnv");

		private final String value;

		TFlavor(String prodEnv) {
			this.value = prodEnv;
		}

		/**
		 * Linear scan over values(). Unknown text gives EDevForStableEnv. Null text also gives the
		 * default, because equals is called on the stored value, not on text.
		 */
		public static TFlavor fromString(String text) {
			for (TFlavor value : values())
				if (value.value.equals(text))
					return value;
			return EDevForStableEnv;
		}

		public boolean isChinaEnv() {
			switch (this) {
				case EDevForStableEnv:
					return false;
				case EDevBetaEnv:
					return false;
				case EStageBetaEnv:
					return false;
				case EProductionBetaEnv:
					return false;
				case EProductionEnv:
					return false;
				case EProductionChinaEnv:
					return true;
			}
			return false;
		}

		public boolean isBetaEnv() {
			switch (this) {
				case EDevForStableEnv:
					return true;
				case EDevBetaEnv:
					return true;
				case EStageBetaEnv:
					return true;
				case EProductionBetaEnv:
					return true;
				case EProductionEnv:
					return false;
				case EProductionChinaEnv:
					return false;
			}
			return false;
		}

		/**
		 * Both EProductionEnv and EProductionChinaEnv count as production. So isProductionEnv() &&
		 * isChinaEnv() holds only for EProductionChinaEnv, which is the combination the
		 * application checks before using Umeng.
		 */
		public boolean isProductionEnv() {
			switch (this) {
				case EProductionEnv:
					return true;
				case EDevForStableEnv:
				case EDevBetaEnv:
				case EStageBetaEnv:
				case EProductionBetaEnv:
					return false;
				case EProductionChinaEnv:
					return true;
			}
			return true;
		}
	}

	private enum TBuildType {
		EDebug("debug"),
		EDebugReleaseSign("debugReleaseSign"),
		ERelease("release"),
		EDistributionDebug("distributionDebug"),
		EDistributionRelease("distributionRelease");

		private final String value;

		TBuildType(String prodEnv) {
			this.value = prodEnv;
		}

		public static TBuildType fromString(String text) {
			for (TBuildType value : values())
				if (value.value.equals(text))
					return value;
			return EDebug;
		}

		/**
		 * Collapses five build types into two labels. EDebug and EDistributionDebug give "debug",
		 * and the other three give "release". With the current constant "distributionRelease" this
		 * returns "release".
		 */
		public String getBuildType() {
			String result;
			switch (this) {
				case EDebug:
				case EDistributionDebug:
					result = "debug";
					break;
				case EDebugReleaseSign:
				case ERelease:
				case EDistributionRelease:
					result = "release";
					break;
				default:
					result = "debug";
					break;
			}
			return result;
		}
	}

	public static boolean isChinaEnv() {
		return flavor.isChinaEnv();
	}

	public static boolean isBetaEnv() {
		return flavor.isBetaEnv();
	}

	public static String getBuildType() {
		return buildType.getBuildType();
	}

	public static boolean isProductionEnv() {
		return flavor.isProductionEnv();
	}

	public static boolean isEnabled() {
		return true;
	}

}
