// Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves: one notification: its id, text and custom
// content (a JSON string set by the sender).
package com.tencent.android.tpush;

public class XGNotifaction {

    private final int notifyId;
    private final String content;
    private final String customContent;

    public XGNotifaction(int notifyId, String content, String customContent) {
        this.notifyId = notifyId;
        this.content = content;
        this.customContent = customContent;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
