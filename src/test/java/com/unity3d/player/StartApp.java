package com.unity3d.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric as Android would: the manifest's launcher activity, built through
 * its lifecycle, then prints what the screen shows. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        if (null == dialog) {
            System.out.println("No dialog is showing.");
            return;
        }
        for (int id : new int[] {R.id.tv_title, R.id.tv_content, R.id.btn_agree, R.id.btn_disagree}) {
            System.out.println(((TextView) dialog.findViewById(id)).getText());
        }
    }
}
