/*
 * Reads the event, its transition object, uuid and transition from one of two intent forms. It
 * then lays out either a JavaScript-enabled web view or a plain text view. Finally it reports the
 * opening through EventSender on a new thread. In the web case, the SwInfoBuilder script is built
 * once and run after each page finishes loading, so page scripts can use it only after load.
 */
package com.rennetec.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.Serializable;

/**
 * Shows an event's content: a web page (with the SWInfo object injected for its scripts) when the
 * content has a URL, otherwise its title and text. Opened from ProximityNotifier, directly
 * ("proximity-notification") or from a tapped system notification, and reports the opening.
 */
public class ProximityActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Event event;
        Transition object = null;
        String uuid;
        int transition;
        // The in-app form carries a whole ProximityNotification. Without it there is nothing to
        // show, so the activity closes at once.
        if ("proximity-notification".equals(intent.getAction())) {
            ProximityNotification notification = (ProximityNotification) intent.getSerializableExtra("proximityNotification");
            if (notification == null) {
                finish();
                return;
            }
            event = notification.getEvent();
            object = notification.getTransitionObject();
            // A notification without a uuid reports an empty string instead.
            uuid = notification.getUuid() == null ? "" : notification.getUuid().toString();
            transition = notification.getTransition();
        } else {
            event = (Event) intent.getSerializableExtra("com.smartwhere.proximity.Event");
            // All four keys are checked. If more than one holds a Transition, the last in this
            // order wins, and a key holding anything else is ignored.
            for (String key : new String[]{"Beacon", "Fence", "WifiNetwork", "ServerTag"}) {
                Serializable extra = intent.getSerializableExtra("com.smartwhere.proximity." + key);
                if (extra instanceof Transition) object = (Transition) extra;
            }
            uuid = intent.getStringExtra("uuid");
            // A missing state extra gives transition 0, and a missing uuid extra leaves uuid null.
            transition = intent.getIntExtra("state", 0);
        }

        Event.Content content = event == null ? null : event.getContent();
        if (content != null && content.getUrl() != null) {
            WebView webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            final String script = new SwInfoBuilder(this).toJavaScript();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs the script after every finished load, so it is injected again when the
                    // page navigates.
                    view.loadUrl("javascript:" + script);
                }
            });
            webView.loadUrl(content.getUrl());
            setContentView(webView);
        } else {
            TextView text = new TextView(this);
            // The whole concatenation is the else branch. Missing content shows an empty view, and
            // the blank line is added only after a title that exists.
            text.setText(content == null ? "" : (content.getTitle() == null ? "" : content.getTitle() + "\n\n")
                    + (content.getText() == null ? "" : content.getText()));
            setContentView(text);
        }

        if (event != null) {
            // Sent off the main thread. Without an event there is nothing to report, so nothing is
            // sent.
            new Thread(new EventSender(this, event.getId(), true, transition, idOf(object), uuid)).start();
        }
    }

    /**
     * A null object, or one of a type not listed here, gives id 0.
     */
    private static int idOf(Transition object) {
        if (object instanceof Fence) return ((Fence) object).getId();
        if (object instanceof Beacon) return ((Beacon) object).getId();
        if (object instanceof WifiNetwork) return ((WifiNetwork) object).getId();
        if (object instanceof ServerTag) return ((ServerTag) object).getId();
        return 0;
    }
}
