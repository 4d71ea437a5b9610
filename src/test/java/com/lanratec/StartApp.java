/*
 * Walks the app from its launcher intent, opening each started activity in turn and printing its
 * name, until nothing more starts or an alert dialog appears. If the login property is set and a
 * screen has tv_login, it types the phone and password taken from "phone:password" and taps login.
 */
package com.lanratec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.budania_learning_app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start (README): launches the manifest's launcher activity against the backend
 * stand-in and reports each screen it reaches, or the dialog that stops it. With
 * -Dlogin=phone:password it types those into the login screen and taps Login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        startDevice("start-device");
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The loop ends once a step starts no further activity.
        while (next != null) {
            // An intent with no component would go outside the app, so only its action is printed
            // and nothing is opened.
            if (next.getComponent() == null) {
                System.out.println("Outside the app: " + next.getAction());
            } else {
                Activity screen = open(next);
                System.out.println("Screen: " + screen.getClass().getSimpleName());
                String login = System.getProperty("login");
                if (login != null && screen.findViewById(R.id.tv_login) != null) {
                    // The part before the first colon is the phone and the part after it the
                    // password; a value with no colon makes index 1 throw.
                    type(screen, R.id.edt_userID, login.split(":")[0]);
                    type(screen, R.id.edt_password, login.split(":")[1]);
                    click(screen, R.id.tv_login);
                }
            }
            // Waits up to 8000 for either a dialog or a started activity; peek leaves the intent
            // in place for getNextStartedActivity below. It stops only if the wait ended with a
            // dialog showing.
            if (waitFor(8000, () -> dialog() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null)
                    && dialog() != null) {
                System.out.println("Dialog: " + shadowOf(dialog()).getTitle() + " / " + shadowOf(dialog()).getMessage());
                return;
            }
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /**
     * ProgressDialog is a subclass of AlertDialog, so loading spinners are dropped here and never
     * count as a dialog that stops the walk.
     */
    private static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog ? null : dialog;
    }
}
