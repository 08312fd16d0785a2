// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: the error reported when the WeChat app is not
// installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {

    public WechatClientNotExistException() {
        super("WeChat is not installed");
    }
}
