/*
 * Singleton that tracks whether the app is in the foreground from calls made as activities resume
 * and are left. onActivityResumed marks the app running and cancels any pending switch.
 * scheduleSwitchToBackground queues a message that, after five seconds on the main looper,
 * switches to background only if the same activity is still the last one resumed. Each transition
 * calls ApplicationBase's foreground or background hook and posts EventSwitchRunning only while
 * isSystemReady is true; without an ApplicationBase instance it always posts. init must run first,
 * because it creates the handler.
 */
package com.teltalin.util.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.teltalin.util.ApplicationBase;
import com.teltalin.util.event.EventSwitchRunning;
import com.teltalin.util.observable.SystemReadyObserver;
import com.teltalin.util.util.LogUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

public class SwitchRunningTaskController {
    private volatile static SwitchRunningTaskController instance = null;

    private static String logTag = LogUtil.getTag(SwitchRunningTaskController.class);

    /**
     * Local class name of the most recently resumed activity; the delayed message is checked
     * against it.
     */
    private String currentActivityName = "";

    private String pendingActivityName = "";

    /**
     * Changed only on a real transition, so repeated resumes while running post nothing.
     */
    private boolean running = false;

    private MyHandler handler = null;

    private SwitchRunningTaskController() {

    }

    public static synchronized SwitchRunningTaskController getInstance() {
        if (null == instance)
            instance = new SwitchRunningTaskController();

        return instance;
    }

    private void switchToRunning() {
        running = true;

        if (ApplicationBase.getInstance() != null) {
            // While the system is not ready no event is posted here; the subscription made in init
            // posts the running flag later.
            if (ApplicationBase.getInstance().isSystemReady())
                EventBus.getDefault().post(new EventSwitchRunning(true));

            ApplicationBase.getInstance().notifyAppForeground();
        } else {
            EventBus.getDefault().post(new EventSwitchRunning(true));
        }
    }

    public void scheduleSwitchToBackground(Activity activity) {

        // A null activity keeps the previous pending name, so the message carries the last known
        // one.
        if (activity != null)
            pendingActivityName = activity.getLocalClassName();

        // go to background only if no other activity resumes within the delay
        if (handler != null) {
            // onActivityResumed removes this message. For example, leaving A queues "A", and if B
            // resumes within 5000 ms the message is dropped and the app stays running.
            Message message = handler.obtainMessage(MyHandler.MSG_DELAY_SWITCH_TO_BACKGROUND, pendingActivityName);
            handler.sendMessageDelayed(message, 5000L);
        }
    }

    public void init() {
        handler = new MyHandler(Looper.getMainLooper());

        // When whenSystemReady emits, the running flag as it is at that moment is posted, covering
        // transitions that posted nothing before the system was ready.
        SystemReadyObserver.whenSystemReady()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) throws Exception {
                        EventBus.getDefault().post(new EventSwitchRunning(running));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public void onActivityResumed(Activity activity) {
        // Removing every pending background message is what keeps a switch between two activities
        // from being treated as leaving the app.
        if (handler != null)
            handler.removeMessages(MyHandler.MSG_DELAY_SWITCH_TO_BACKGROUND);

        currentActivityName = activity.getLocalClassName();

        if (!running)
            switchToRunning();
    }

    public void switchToBackground() {
        if (running) {
            running = false;

            if (ApplicationBase.getInstance() != null) {
                if (ApplicationBase.getInstance().isSystemReady())
                    EventBus.getDefault().post(new EventSwitchRunning(false));

                ApplicationBase.getInstance().notifyAppBackground();
            } else {
                EventBus.getDefault().post(new EventSwitchRunning(false));
            }
        }
    }

    private class MyHandler extends Handler {
        private static final int MSG_DELAY_SWITCH_TO_BACKGROUND = 0x2000;

        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELAY_SWITCH_TO_BACKGROUND:
                    String name = String.valueOf(msg.obj);
                    // Switches only if no other activity has resumed since the message was queued;
                    // an empty name never triggers a switch.
                    if (!TextUtils.isEmpty(name) && name.equals(currentActivityName)) {
                        switchToBackground();
                    }
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    }
}
