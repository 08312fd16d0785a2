// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: the look of the one-key share sheet.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
