package com.teltalin.gtdollar;

import android.app.Activity;
import android.content.Intent;

import com.teltalin.gtdollar.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchStartTest {
    @Test
    public void starts() throws Exception {
        BackendServer.ensureStarted();
        System.out.println("APP " + RuntimeEnvironment.getApplication());
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 50; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT " + next);
    }
}
