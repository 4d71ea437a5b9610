/*
 * Covers the live-class side: registering a user id with a code on one device, logging in, the
 * live dashboard, folders, courses, program lists and the chat room. Device "device-a" is started
 * before each test; the register helper turns a submitted register form into the LiveLoginActivity
 * it opens, and login fills the password there and taps login. Outcomes are toasts, started
 * activities or view states; those that depend on a reply are polled with waitFor, while starts
 * are read straight from the shadowed application.
 */
package com.lanratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.budania_learning_app.R;
import com.google.android.material.navigation.NavigationView;
import com.lanratec.activities.DashBoardActivity;
import com.lanratec.activities.Download_session;
import com.lanratec.activities.LiveCoursesActivity;
import com.lanratec.activities.LiveDashBoardActivity;
import com.lanratec.activities.LiveLoginActivity;
import com.lanratec.activities.LiveRegisterActivity;
import com.lanratec.activities.Program_list;
import com.lanratec.activities.ShowImagefcmLive;
import com.lanratec.activities.SubjectActivity;
import com.lanratec.common.SharedPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 12 to 17: live sign-up and login, live dashboard, live courses, program list, live class
 * room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test begins on device-a; the second-device case switches to device-b partway through.
     */
    @Before
    public void device() throws Exception {
        startDevice("device-a");
    }

    /**
     * Submits the id and code and expects LiveLoginActivity to start next, returning it so a login
     * can follow.
     */
    private LiveLoginActivity register(String id, String code) throws Exception {
        LiveRegisterActivity register = Robolectric.buildActivity(LiveRegisterActivity.class).setup().get();
        type(register, R.id.edt_userId, id);
        type(register, R.id.edt_registerCode, code);
        click(register, R.id.tv_submit);
        return openNext(LiveLoginActivity.class);
    }

    /**
     * Types the password and taps login on the given screen; it does not wait for the result, so
     * callers poll for the toast or check the started activity themselves.
     */
    private void login(LiveLoginActivity login, String password) {
        type(login, R.id.edt_password, password);
        click(login, R.id.tv_login);
    }

    @Test
    public void liveRegisterBindsThisDeviceAndRefusesWrongCodeOrAnotherDevice() throws Exception {
        LiveRegisterActivity register = Robolectric.buildActivity(LiveRegisterActivity.class).setup().get();
        type(register, R.id.edt_userId, "L100");
        type(register, R.id.edt_registerCode, "RC999");
        click(register, R.id.tv_submit);
        // The wrong code RC999 is refused with a toast, which shows only after the reply, hence
        // the polling.
        assertTrue(waitFor(() -> "Invalid user id or register code".equals(toast())));
        // Only the code is retyped; the user id L100 stays in the form from the first attempt.
        type(register, R.id.edt_registerCode, "RC100");
        click(register, R.id.tv_submit);
        LiveLoginActivity login = openNext(LiveLoginActivity.class);
        // Registration opens the login screen with the id already filled in and stores a non-empty
        // live token.
        assertEquals("L100", text(login.getWindow().getDecorView(), R.id.edt_userID));
        assertTrue(!SharedPrefManager.getPreferences(app, "key_sharedPref_token_live").isEmpty());

        // On device-b the same id and code are refused, because L100 is now bound to device-a.
        startDevice("device-b");
        LiveRegisterActivity other = Robolectric.buildActivity(LiveRegisterActivity.class).setup().get();
        type(other, R.id.edt_userId, "L100");
        type(other, R.id.edt_registerCode, "RC100");
        click(other, R.id.tv_submit);
        assertTrue(waitFor(() -> "User already registered in another device".equals(toast())));
    }

    @Test
    public void liveLoginNeedsThisDevicesTokenAndAnActiveUser() throws Exception {
        LiveLoginActivity login = register("L100", "RC100");
        login(login, "live200");
        // A wrong password shows a toast and starts nothing, so the user stays on the login
        // screen.
        assertTrue(waitFor(() -> "Invalid user id or password".equals(toast())));
        assertNull(shadowOf(app).getNextStartedActivity());
        login(login, "live100");
        openNext(LiveDashBoardActivity.class);

        // Overwriting the stored live token makes the next login fail with the one-device message,
        // even with the right password.
        SharedPrefManager.SetPreferences(app, "key_sharedPref_token_live", "token-of-another-device");
        LiveLoginActivity again = Robolectric.buildActivity(LiveLoginActivity.class).setup().get();
        login(again, "live100");
        assertTrue(waitFor(() -> "In one device can login!!".equals(toast())));

        // L200 registers and gives its own password, yet login is refused with "Contact your
        // admin!!", the inactive-user case in the test name.
        login(register("L200", "RC200"), "live200");
        assertTrue(waitFor(() -> "Contact your admin!!".equals(toast())));
    }

    @Test
    public void liveDashboardListsFoldersAndCoursesAndGoesBackInTwoSteps() throws Exception {
        SharedPrefManager.SetPreferences(app, "key_sharedPref_adminID_live", "55");
        LiveDashBoardActivity live = Robolectric.buildActivity(LiveDashBoardActivity.class).setup().get();
        // The live_Course tab lists two folders; tapping the first folder's card opens
        // LiveCoursesActivity with folder id F1.
        click(live, R.id.live_Course);
        assertTrue(waitFor(() -> rows(live, R.id.recyclerViewOnlineCourse) == 2));
        assertEquals("Morning Batch", text(row(live, R.id.recyclerViewOnlineCourse, 0), R.id.tv_courseName));
        row(live, R.id.recyclerViewOnlineCourse, 0).findViewById(R.id.layout_relativeCardView).performClick();
        assertEquals("F1", openNext(LiveCoursesActivity.class).getIntent().getStringExtra("liveFolderId_key"));

        // Back from the folder list shows online_course again, and tapping it lists two courses;
        // the second course's card opens SubjectActivity with C2.
        live.onBackPressed();
        assertEquals(View.VISIBLE, live.findViewById(R.id.online_course).getVisibility());
        click(live, R.id.online_course);
        assertTrue(waitFor(() -> rows(live, R.id.recyclerViewLiveCourse) == 2));
        row(live, R.id.recyclerViewLiveCourse, 1).findViewById(R.id.layout_relativeCardView).performClick();
        assertEquals("C2", openNext(SubjectActivity.class).getIntent().getStringExtra("courseId_key"));

        // These are the two back steps: the first starts nothing, the second starts
        // DashBoardActivity.
        live.onBackPressed();
        assertNull(shadowOf(app).getNextStartedActivity());
        live.onBackPressed();
        openNext(DashBoardActivity.class);

        ((NavigationView) live.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.result, 0);
        // The drawer's result item opens Download_session with download set to "result".
        assertEquals("result", openNext(Download_session.class).getIntent().getStringExtra("download"));
    }

    @Test
    public void liveCoursesShowStudiosWithTheirPrograms() throws Exception {
        // The live admin id is stored before the screen opens, as in each later test of the live
        // lists.
        SharedPrefManager.SetPreferences(app, "key_sharedPref_adminID_live", "55");
        LiveCoursesActivity courses = open(new Intent(app, LiveCoursesActivity.class).putExtra("liveFolderId_key", "F1"));
        assertTrue(waitFor(() -> rows(courses, R.id.recyclerView) == 2));
        View studio = row(courses, R.id.recyclerView, 0);
        assertEquals("Studio One", text(studio, R.id.tv_studioName));
        // Each studio row holds its own nested list; the first studio's has two programs.
        assertEquals(2, ((RecyclerView) studio.findViewById(R.id.child_recylerView)).getAdapter().getItemCount());
        // The second studio has no programs, so tapping its arrow only shows a toast, read without
        // waiting.
        row(courses, R.id.recyclerView, 1).findViewById(R.id.img_arrowDown).performClick();
        assertEquals("There is no program here..!!", toast());
        // Tapping the first studio's card opens Program_list with the studio's id and its stream
        // URL.
        row(courses, R.id.recyclerView, 0).findViewById(R.id.layout_relativeCardView).performClick();
        Intent programs = openNext(Program_list.class).getIntent();
        assertEquals("ST1", programs.getStringExtra("studio_id"));
        assertEquals("https://stream.example/studio1", programs.getStringExtra("rtmp_url_key"));
    }

    @Test
    public void programListOpensTheLiveProgramOrSaysNoData() throws Exception {
        SharedPrefManager.SetPreferences(app, "key_sharedPref_adminID_live", "55");
        Program_list list = open(new Intent(app, Program_list.class).putExtra("studio_id", "ST1")
                .putExtra("rtmp_url_key", "https://stream.example/studio1"));
        assertTrue(waitFor(() -> rows(list, R.id.programs) == 2));
        // Row 1 starts nothing and only row 0 opens the room, so the second click is the one
        // checked for a start.
        row(list, R.id.programs, 1).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        row(list, R.id.programs, 0).performClick();
        // The room receives the program id as studio_id and the list's URL as studio_embed_link.
        Intent room = openNext(ShowImagefcmLive.class).getIntent();
        assertEquals("P1", room.getStringExtra("studio_id"));
        assertEquals("https://stream.example/studio1", room.getStringExtra("studio_embed_link"));

        // ST2 is opened without a URL; it has no programs, so the no-data image must become
        // visible.
        Program_list empty = open(new Intent(app, Program_list.class).putExtra("studio_id", "ST2"));
        assertTrue(waitFor(() -> empty.findViewById(R.id.img_noDataHere).getVisibility() == View.VISIBLE));
    }

    @Test
    public void liveRoomPlaysTheStudioAndShowsItsChat() throws Exception {
        // The live admin, user id and user name are all stored before the room opens.
        SharedPrefManager.SetPreferences(app, "key_sharedPref_adminID_live", "55");
        SharedPrefManager.SetPreferences(app, "key_sharedPref_userID_live", "L100");
        SharedPrefManager.SetPreferences(app, "key_sharedPref_userName_live", "arjun");
        ShowImagefcmLive room = open(new Intent(app, ShowImagefcmLive.class).putExtra("studio_id", "P1")
                .putExtra("studio_embed_link", "https://stream.example/studio1"));
        // The WebView must have loaded exactly the embed link passed in.
        assertEquals("https://stream.example/studio1", shadowOf((WebView) room.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(waitFor(() -> rows(room, R.id.recyclerView) == 2));
        // Sending adds a third row, and its usertext holds the sent text.
        type(room, R.id.edt_message, "Namaste");
        click(room, R.id.btn_send);
        assertTrue(waitFor(() -> rows(room, R.id.recyclerView) == 3));
        assertEquals("Namaste", text(row(room, R.id.recyclerView, 2), R.id.usertext));
        // Tapping otherimage on row 1 opens a dialog whose send view is gone, so it only shows the
        // image.
        row(room, R.id.recyclerView, 1).findViewById(R.id.otherimage).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertEquals(View.GONE, zoom.findViewById(R.id.send).getVisibility());
    }
}
