// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: a message exchanged with WeChat, with its media.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The media of a message. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }
}
