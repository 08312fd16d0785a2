package com.teltalin.gtdollar;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartSweepScratch {
    @BeforeClass
    public static void up() throws Exception { StartApp.startStandIns(); }

    @Test
    public void sweep() throws Exception {
        new StartApp().startSignUpSignIn();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] all = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : all) {
            String result = "ok";
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(info.name);
                Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup();
                for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); Thread.sleep(10); }
            } catch (Throwable t) {
                Throwable root = t;
                while (root.getCause() != null && root.getCause() != root) root = root.getCause();
                String where = "";
                for (StackTraceElement e : root.getStackTrace()) {
                    if (e.getClassName().startsWith("com.teltalin")) { where = e.getClassName().replaceAll(".*\\.", "") + ":" + e.getLineNumber(); break; }
                }
                result = "CRASH " + root.getClass().getSimpleName() + ": " + String.valueOf(root.getMessage()).replace('\n', ' ') + " @ " + where;
            }
            System.out.println("SWEEP " + info.name.replaceAll(".*\\.", "") + " " + result);
        }
    }
}
