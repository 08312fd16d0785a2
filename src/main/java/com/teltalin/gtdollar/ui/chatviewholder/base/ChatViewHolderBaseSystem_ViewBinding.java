/*
 * Binds the system row's container view onto a ChatViewHolderBaseSystem, after the base binding
 * has filled the shared fields. unbind clears it again and then calls the base unbind. Calling
 * unbind twice throws IllegalStateException because target is set to null on the first call.
 */
package com.teltalin.gtdollar.ui.chatviewholder.base;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class ChatViewHolderBaseSystem_ViewBinding extends ChatViewHolderBase_ViewBinding {
    private ChatViewHolderBaseSystem target;

    @UiThread
    public ChatViewHolderBaseSystem_ViewBinding(ChatViewHolderBaseSystem target, View source) {
        super(target, source);

        this.target = target;

        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'containerLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChatViewHolderBaseSystem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerLayout = null;

        super.unbind();
    }
}
