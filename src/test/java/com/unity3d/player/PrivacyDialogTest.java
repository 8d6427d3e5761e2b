/*
 * Drives UnityPlayerActivity under Robolectric to check the privacy consent flow of PrivacyManager
 * and PrivacyManagerGame. Consent is a boolean PrivacyFlag in the preferences named base. On a
 * first launch a dialog appears that Back cannot close. Agree stores the flag, starts the SDK, and
 * removes the login image two seconds later. Disagree kills the process and stores nothing. SDK
 * start is detected from the log line under tag Sdk, and delayed work is advanced by idling the
 * main looper.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.norvemex.privacy.PrivacyManagerGame;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    /**
     * The preferences file named base, where the consent flag PrivacyFlag is kept.
     */
    private static SharedPreferences base() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("base", Context.MODE_PRIVATE);
    }

    private static UnityPlayerActivity launch() {
        // setup runs the activity through create, start and resume, so onCreate's consent check
        // has already run on return.
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs main-looper tasks that are due now, so work the click posts without delay finishes;
        // delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean sdkInitialized() {
        // The message must match exactly, so a different activity, product code or key counts as
        // not started.
        return ShadowLog.getLogsForTag("Sdk").stream().anyMatch(log -> log.msg.equals("init UnityPlayerActivity code=100001 key=demo-key"));
    }

    private static void assertLoginImageLeavesAfterTwoSeconds(UnityPlayerActivity activity) {
        // The image must still be attached at 1900 ms and gone by 2000 ms, so removal falls after
        // 1.9 s and no later than 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertSame(activity.mUnityPlayer, activity.loginImage.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(activity.loginImage.getParent());
    }

    @Test
    public void firstLaunchShowsThePolicyThatBackCannotClose() {
        UnityPlayerActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertSame(activity.mUnityPlayer, activity.loginImage.getParent());
        assertTrue(dialog.isShowing());
        assertEquals("Privacy Policy", text(dialog, R.id.tv_title));
        assertTrue(text(dialog, R.id.tv_content).startsWith("Welcome to Demo Game.\nBefore you play, please read how Demo Game"));
        assertFalse(text(dialog, R.id.tv_content).contains("{APP_NAME}"));
        assertEquals("Agree", text(dialog, R.id.btn_agree));
        assertEquals("Disagree", text(dialog, R.id.btn_disagree));
        // The dialog stays open after Back, so it cannot be dismissed without choosing Agree or
        // Disagree.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(sdkInitialized());
    }

    @Test
    public void agreeStoresConsentInitsSdkAndRemovesLoginImageLater() {
        UnityPlayerActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();

        click(dialog, R.id.btn_agree);

        assertFalse(dialog.isShowing());
        assertTrue(base().getBoolean("PrivacyFlag", false));
        assertTrue(sdkInitialized());
        assertLoginImageLeavesAfterTwoSeconds(activity);
        // Agreeing must not kill the process; only Disagree does.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void disagreeKillsTheProcessAndTheNextLaunchAsksAgain() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();

        click(dialog, R.id.btn_disagree);

        assertFalse(dialog.isShowing());
        // Robolectric only records killProcess, so the test keeps running and can launch the
        // activity again.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Not only false but absent: Disagree writes nothing, so the next launch treats the user
        // as never asked.
        assertFalse(base().contains("PrivacyFlag"));
        assertFalse(sdkInitialized());
        launch();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void launchAfterConsentInitsAtOnceWithoutDialog() {
        // A flag stored before launch stands for consent given on an earlier run.
        base().edit().putBoolean("PrivacyFlag", true).commit();

        UnityPlayerActivity activity = launch();

        // No dialog was created at all, not merely one that was dismissed.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(sdkInitialized());
        assertLoginImageLeavesAfterTwoSeconds(activity);
    }

    @Test
    public void gameVariantAsksEveryTimeAndAgreeOnlyCloses() {
        UnityPlayerActivity activity = launch();

        // The activity's launch already showed PrivacyManager's dialog; this call's dialog is the
        // latest, so first refers to the game variant's dialog.
        PrivacyManagerGame.CheckShow(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("Privacy Policy", text(first, R.id.tv_title));
        click(first, R.id.btn_agree);
        assertFalse(first.isShowing());
        // The game variant's Agree stores no flag, starts no SDK, and leaves the login image in
        // place even after 3 s.
        assertFalse(base().contains("PrivacyFlag"));
        assertFalse(sdkInitialized());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSame(activity.mUnityPlayer, activity.loginImage.getParent());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        PrivacyManagerGame.CheckShow(activity);
        Dialog second = ShadowDialog.getLatestDialog();
        // Each call builds a new dialog, so the game variant asks again every time it is called.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        click(second, R.id.btn_disagree);
        // Disagree in the game variant still kills the process, like PrivacyManager's.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
