// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: app-defined media of a WeChat message, with
// its extra info.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;

    public WXAppExtendObject() {
    }
}
