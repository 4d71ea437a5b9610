/*
 * Drives the main dashboard and the screens it leads to, with a device started and a logged-in
 * session in place before each test. Each test builds or opens an activity, waits for lists that
 * fill in after network replies, then taps rows, buttons or drawer items. It checks which activity
 * is started next, with what extras, or what the opened screen shows. The setup stores admin id 55
 * and the session flag before any activity is built, so they are present when a screen first reads
 * them.
 */
package com.lanratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.budania_learning_app.R;
import com.google.android.material.navigation.NavigationView;
import com.lanratec.activities.AboutActivity;
import com.lanratec.activities.AboutAppActivity;
import com.lanratec.activities.AboutGlobalExcellActivity;
import com.lanratec.activities.AboutUsActivity;
import com.lanratec.activities.AmitDetailActivity;
import com.lanratec.activities.BudaniaDetailActivity;
import com.lanratec.activities.DashBoardActivity;
import com.lanratec.activities.Download_session;
import com.lanratec.activities.LiveClassActivity;
import com.lanratec.activities.LiveLoginActivity;
import com.lanratec.activities.LiveRegisterActivity;
import com.lanratec.activities.LoginActivity;
import com.lanratec.activities.MittaliDetailActivity;
import com.lanratec.activities.NotificationActivity;
import com.lanratec.activities.ProgramActivity;
import com.lanratec.activities.ScheduleActivity;
import com.lanratec.activities.ShowImagefcm;
import com.lanratec.common.SharedPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 8 to 11 and 21: dashboard, about pages, static screens, notifications, live class card.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {
    /**
     * The Robolectric application is the context for preferences and intents, and shadowOf(app) is
     * queried for the activities each tap starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test in this order: start the device, store the admin id, then mark the
     * session as logged in.
     */
    @Before
    public void loggedIn() throws Exception {
        startDevice("device-a");
        SharedPrefManager.SetPreferences(app, "key_sharedPref_adminID", "55");
        new Preference(app).setSession(true);
    }

    @Test
    public void dashboardShowsScheduleAndOpensEveryScreen() throws Exception {
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // Schedule rows only appear after a reply arrives, so their count is polled with waitFor;
        // once there are two, the ongoing list is read at once without waiting.
        assertTrue(waitFor(() -> rows(home, R.id.recyclerViewSchedule) == 2));
        assertEquals(1, rows(home, R.id.recyclerViewOngoing));
        assertEquals("Polity Live", text(row(home, R.id.recyclerViewOngoing, 0), R.id.programNameId));
        // The ongoing row must start LiveClassActivity, whose toolbar then shows the same program
        // name as the row.
        row(home, R.id.recyclerViewOngoing, 0).performClick();
        LiveClassActivity liveClass = openNext(LiveClassActivity.class);
        assertEquals("Polity Live", text(liveClass.getWindow().getDecorView(), R.id.toolbarText));

        // With no live admin id stored, the second schedule row leads to LiveRegisterActivity;
        // once one is stored, the same row leads to LiveLoginActivity.
        row(home, R.id.recyclerViewSchedule, 1).performClick();
        openNext(LiveRegisterActivity.class);
        SharedPrefManager.SetPreferences(app, "key_sharedPref_adminID_live", "55");
        ((RecyclerView) home.findViewById(R.id.recyclerViewSchedule)).getAdapter().notifyDataSetChanged();
        row(home, R.id.recyclerViewSchedule, 1).performClick();
        openNext(LiveLoginActivity.class);

        // buttons and screens are parallel arrays: buttons[i] must start screens[i], so both must
        // keep the same length and order; for example btn_chat at index 9 must open ShowImagefcm.
        int[] buttons = {R.id.btn_program, R.id.btn_schedule, R.id.btn_about, R.id.btn_about_lanratec, R.id.btn_about_global,
                R.id.btn_amit, R.id.btn_budania, R.id.btn_mittali, R.id.btn_notification, R.id.btn_chat};
        Class<?>[] screens = {ProgramActivity.class, ScheduleActivity.class, AboutActivity.class, AboutLanraTecActivity.class,
                AboutGlobalExcellActivity.class, AmitDetailActivity.class, BudaniaDetailActivity.class, MittaliDetailActivity.class,
                NotificationActivity.class, ShowImagefcm.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            // getNextStartedActivity removes the recorded intent, so each pass checks only the
            // activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void dashboardDrawerOpensItemsAndLogsOut() throws Exception {
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // performIdentifierAction with flags 0 runs a drawer item as if tapped; the magazine item
        // must open Download_session with the download extra set to "magazine".
        drawer.getMenu().performIdentifierAction(R.id.magazine, 0);
        assertEquals("magazine", openNext(Download_session.class).getIntent().getStringExtra("download"));
        drawer.getMenu().performIdentifierAction(R.id.item_contact, 0);
        openNext(AboutUsActivity.class);
        // Logout must start LoginActivity and clear the session flag, which is read back through a
        // fresh Preference.
        drawer.getMenu().performIdentifierAction(R.id.logout, 0);
        openNext(LoginActivity.class);
        assertFalse(new Preference(app).isSession());
    }

    @Test
    public void aboutUsPicksThePageByItsExtraInAnyCase() throws Exception {
        // Each row holds an extra key, its value and the expected title; the values vary in letter
        // case (ABOUTUS, whatElearnea, WhyElearnea), so the screen must match them without regard
        // to case.
        String[][] pages = {{"aboutUs_key", "ABOUTUS", "WELCOME TO SAMPLE ACADEMY"}, {"whatElearnea_key", "whatElearnea", "What is SAMPLE ACADEMY.. ?"},
                {"whyElearnea_key", "WhyElearnea", "Why to register on SAMPLE ACADEMY..?"}, {"contact_key", "contact", "Contact Us"}};
        for (String[] page : pages) {
            AboutUsActivity about = open(new Intent(app, AboutUsActivity.class).putExtra(page[0], page[1]));
            assertEquals(page[2], text(about.getWindow().getDecorView(), R.id.tv_title));
            // Only the contact page shows tv_phone1; on each other page it must not be visible.
            assertEquals(page[0].equals("contact_key"), about.findViewById(R.id.tv_phone1).getVisibility() == View.VISIBLE);
        }
        AboutUsActivity contact = open(new Intent(app, AboutUsActivity.class).putExtra("contact_key", "contact"));
        // The phone and the whatsup taps must each start an intent whose data string equals the
        // expected text exactly.
        click(contact, R.id.tv_phone1);
        assertEquals("tel:5550100123", shadowOf(app).getNextStartedActivity().getDataString());
        click(contact, R.id.whatsup);
        assertEquals("https://api.whatsapp.com/send?phone=915550100124", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void staticScreensShowTheirTitleAndClose() throws Exception {
        // Each entry pairs an activity class with its toolbar text; tapping imageView, the close
        // icon, must leave the activity finishing.
        Object[][] screens = {{AboutActivity.class, "About Us"}, {AboutAppActivity.class, "Faculty"}, {AmitDetailActivity.class, "Detail"},
                {BudaniaDetailActivity.class, "Sample Academy"}, {MittaliDetailActivity.class, "Detail"},
                {ProgramActivity.class, "Courses"}, {ScheduleActivity.class, "Schedule"}};
        for (Object[] screen : screens) {
            Activity page = open(new Intent(app, (Class<?>) screen[0]));
            assertEquals(screen[1], text(page.getWindow().getDecorView(), R.id.toolbarText));
            click(page, R.id.imageView);
            assertTrue(page.isFinishing());
        }
        // These two screens are only built through setup, so all this checks is that they start
        // without throwing.
        Robolectric.buildActivity(AboutLanraTecActivity.class).setup();
        Robolectric.buildActivity(AboutGlobalExcellActivity.class).setup();
    }

    @Test
    public void notificationsListTitleAndText() throws Exception {
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Notification rows arrive after a reply, so the count is polled before the first row's
        // title and description are read.
        assertTrue(waitFor(() -> rows(notifications, R.id.recyclerNotification) == 2));
        View first = row(notifications, R.id.recyclerNotification, 0);
        assertEquals("Test series", text(first, R.id.txtNoti));
        assertEquals("The prelims test series starts on Monday.", text(first, R.id.txtDesc));

        // With the shadowed active network cleared, a second NotificationActivity must show an
        // alert titled "No Internet Connection" instead of loading.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(NotificationActivity.class).setup();
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void liveClassCardListsItsClass() throws Exception {
        // The extras describe one class; the card list has exactly one row, its time reads "start
        // - end", and tapping it passes studio_id on to the next activity.
        LiveClassActivity liveClass = open(new Intent(app, LiveClassActivity.class).putExtra("programName", "Economy Basics")
                .putExtra("startTime", "18:00").putExtra("endTime", "19:00").putExtra("studio_id", "P3"));
        assertEquals(1, rows(liveClass, R.id.liveSheduleRecyclerView));
        assertEquals("18:00 - 19:00", text(row(liveClass, R.id.liveSheduleRecyclerView, 0), R.id.timeTvId));
        row(liveClass, R.id.liveSheduleRecyclerView, 0).performClick();
        assertEquals("P3", shadowOf(app).getNextStartedActivity().getStringExtra("studio_id"));
    }
}
