/*
 * Checks that switching the language through LanguageSettingController stores the locale in
 * GTUtilSharedPreferences, applies it to the app's resource configuration and the JVM default
 * locale, and posts one EventLanguageUpdate on the default EventBus. A nested ApplicationBase with
 * empty callbacks hosts the test, and a small subscriber records each event. setUp saves the
 * default locale and registers the subscriber; tearDown reverses both, because setLocale changes
 * the process-wide default.
 */
package com.teltalin.util.controller;

import android.view.View;
import android.widget.TextView;

import com.teltalin.util.ApplicationBase;
import com.teltalin.util.GTUtilSharedPreferences;
import com.teltalin.util.R;
import com.teltalin.util.event.EventLanguageUpdate;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The language setting as the app's language screen uses it: the chosen locale is stored, applied
 * to the app's resources and announced; util's empty-list view then shows its text from the built
 * resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LanguageSettingControllerTest.UtilApplication.class)
public class LanguageSettingControllerTest {

    /** The smallest host application: the util layer only needs an ApplicationBase. */
    public static class UtilApplication extends ApplicationBase {
        /**
         * The callbacks are left empty; the test needs only ApplicationBase's own start and its
         * instance.
         */
        @Override public void initActivity(BaseActivity activity) { }
        @Override public void initFragment(BaseFragment fragment) { }
        @Override public void releaseActivity(BaseActivity activity) { }
        @Override public void notifyAppForeground() { }
        @Override public void notifyAppBackground() { }
    }

    public static class LanguageListener {
        /**
         * One entry per delivered event; a single setLocale call must add exactly one.
         */
        final List<EventLanguageUpdate> updates = new ArrayList<>();

        @Subscribe
        public void onEvent(EventLanguageUpdate event) {
            updates.add(event);
        }
    }

    private final LanguageListener listener = new LanguageListener();
    private Locale deviceLocale;

    @Before
    public void setUp() {
        // Saved before any change so tearDown can restore it and the assertion below can compare
        // against it.
        deviceLocale = Locale.getDefault();
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
        // Restores the default changed by setLocale, so later tests do not run in Chinese.
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void switchingTheLanguageStoresAppliesAndAnnouncesIt() {
        ApplicationBase app = ApplicationBase.getInstance();
        assertNotNull(app);
        // Preferences are initialised before the controller so it can read and write the stored
        // locale.
        GTUtilSharedPreferences.init(app);
        LanguageSettingController controller = LanguageSettingController.getInstance();
        controller.init(app);
        // With nothing stored yet, the controller starts on the saved default locale.
        assertEquals(deviceLocale, controller.getLocale());

        controller.setLocale(Locale.SIMPLIFIED_CHINESE);

        assertEquals(Locale.SIMPLIFIED_CHINESE, controller.getLocale());
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().locale);
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
        assertEquals(Locale.SIMPLIFIED_CHINESE, GTUtilSharedPreferences.getLocale());
        assertEquals(1, listener.updates.size());


        // The empty view is built after the switch, so it loads its text through the app's updated
        // resources.
        EmptyView emptyView = new EmptyView(app);
        TextView text = emptyView.findViewById(R.id.tv_empty);
        emptyView.setText(R.string.common_location_no_address_found);
        emptyView.setIsShow(true);
        assertEquals("No address found", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
    }
}
