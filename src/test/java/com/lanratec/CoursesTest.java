/*
 * Robolectric tests for the subject, video, download and chat screens. Each screen is opened from
 * an intent or from the row tapped on the screen before it. Lists are read through the row and
 * rows helpers once the backend's answer has filled them, and preferences are set before a screen
 * starts.
 */
package com.lanratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.budania_learning_app.R;
import com.lanratec.activities.Download_session;
import com.lanratec.activities.ListOfVimeoPlayerActivity;
import com.lanratec.activities.ShowImagefcm;
import com.lanratec.activities.SubjectActivity;
import com.lanratec.activities.VimeoActivity;
import com.lanratec.common.SharedPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 18 to 20: subjects and videos, downloads, chat.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() throws Exception {
        startDevice("device-a");
    }

    @Test
    public void subjectOpensItsVideosAndAVideoPlays() throws Exception {
        // Written before the screen opens, so the value is in place when SubjectActivity starts.
        SharedPrefManager.SetPreferences(app, "key_sharedPref_adminID_live", "55");
        SubjectActivity subjects = open(new Intent(app, SubjectActivity.class).putExtra("courseId_key", "C1"));
        // Course "C1" answers with two subjects, and tapping the first opens its video list.
        assertTrue(waitFor(() -> rows(subjects, R.id.recyclerView) == 2));
        row(subjects, R.id.recyclerView, 0).findViewById(R.id.layout_relativeCardView).performClick();
        ListOfVimeoPlayerActivity videos = openNext(ListOfVimeoPlayerActivity.class);
        // The list screen's toolbar shows the name of the subject that was tapped.
        assertEquals("Indian Polity", text(videos.getWindow().getDecorView(), R.id.toolbarText));
        assertTrue(waitFor(() -> rows(videos, R.id.recyclerView) == 2));
        assertEquals("Fundamental Rights", text(row(videos, R.id.recyclerView, 1), R.id.videoTitleId));
        // Tapping the second video starts the player with that video's link, which the WebView
        // shadow reports as the last loaded URL.
        row(videos, R.id.recyclerView, 1).performClick();
        VimeoActivity player = openNext(VimeoActivity.class);
        assertEquals("https://videos.example/v2", shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());

        // Subject "S3" has no videos, so the list screen shows a toast instead of rows.
        open(new Intent(app, ListOfVimeoPlayerActivity.class).putExtra("catId", "S3"));
        assertTrue(waitFor(() -> "No data are available".equals(toast())));
    }

    @Test
    public void downloadsListTheFilesOfTheirKind() throws Exception {
        // The "download" extra picks both the kind of file and the toolbar title.
        Download_session downloads = open(new Intent(app, Download_session.class).putExtra("download", "magazine"));
        assertEquals("Magazine", text(downloads.getWindow().getDecorView(), R.id.toolbarText));
        assertTrue(waitFor(() -> rows(downloads, R.id.recyclerView) == 2));
        assertEquals("Current affairs, December", text(row(downloads, R.id.recyclerView, 1), R.id.txtNoti));
        row(downloads, R.id.recyclerView, 1).performClick();
        // Tapping a row hands the file link to another app through ACTION_VIEW.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://files.example/magazine-dec.pdf", view.getDataString());

        // A kind with no files makes the empty-state text visible.
        Download_session none = open(new Intent(app, Download_session.class).putExtra("download", "brochure"));
        assertTrue(waitFor(() -> none.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE));
    }

    @Test
    public void chatShowsSidesAndDatesAndPostsAMessage() throws Exception {
        // The admin id, user id and user name are all stored before the chat screen starts.
        SharedPrefManager.SetPreferences(app, "key_sharedPref_adminID", "55");
        SharedPrefManager.SetPreferences(app, "key_sharedPref_userID", "1");
        SharedPrefManager.SetPreferences(app, "key_sharedPref_userName", "ravi");
        ShowImagefcm chat = Robolectric.buildActivity(ShowImagefcm.class).setup().get();
        assertTrue(waitFor(() -> rows(chat, R.id.recyclerView) == 2));
        View theirs = row(chat, R.id.recyclerView, 0);
        // A row from another user shows only the other side's layout, with the sender name
        // followed by " :- ".
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.other).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(R.id.user).getVisibility());
        assertEquals("meena :- ", text(theirs, R.id.other_name));
        // The receive time shows the date and the time on two lines, split at the space.
        assertEquals("2026-12-15 \n09:30:00 AM", text(theirs, R.id.reciver_time));
        View mine = row(chat, R.id.recyclerView, 1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.user).getVisibility());
        // This user's row shows its date header in dd-MM-yyyy form.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.header).getVisibility());
        assertEquals("16-12-2026", text(mine, R.id.date));

        // The first send has an empty message and adds no row; after typing, the posted message
        // appears as a third row.
        click(chat, R.id.btn_send);
        type(chat, R.id.edt_message, "Hello all");
        click(chat, R.id.btn_send);
        assertTrue(waitFor(() -> rows(chat, R.id.recyclerView) == 3));
        assertEquals("Hello all", text(row(chat, R.id.recyclerView, 2), R.id.usertext));

        // Tapping the image in this user's row opens a zoom dialog with its send control hidden.
        mine.findViewById(R.id.userimage).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertEquals(View.GONE, zoom.findViewById(R.id.send).getVisibility());
    }
}
