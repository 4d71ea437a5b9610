/*
 * Builds the home screen by wiring the toolbar, the drawer and ten buttons that each open another
 * screen, then posts one request for the live schedule and fills two lists from the answer. Every
 * entry in the answer goes into the schedule list, and only entries whose live field is "1" also
 * go into the ongoing list. Drawer picks other than logout are passed by item id to
 * LiveDashBoardActivity.openMenuItem. The Volley queue made in onCreate carries the request and is
 * stopped in onDestroy.
 */
package com.lanratec.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratec.AboutLanraTecActivity;
import com.lanratec.Preference;
import com.lanratec.common.SharedPrefManager;
import com.lanratec.common.UtilFunctions;
import com.lanratec.utils.DialogUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.budania_learning_app.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home after login: the live schedule, the classes live now, the app's other screens and the
 * drawer menu shared with LiveDashBoardActivity.
 */
public class DashBoardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private Context context;
    /**
     * Created in onCreate and stopped in onDestroy, so requests only run while this screen exists.
     */
    private RequestQueue queue;
    private RecyclerView recyclerViewSchedule, recyclerViewOngoing;
    private DrawerLayout drawer;
    /**
     * Used only by logout, to clear the stored preferences.
     */
    Preference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings and blanks it in
        // the recent-apps view, on API 11 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_dash_board);
        context = this;
        preference = new Preference(context);
        queue = Volley.newRequestQueue(context);
        setSupportActionBar(findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.toolbarText)).setText("Dashboard");
        drawer = findViewById(R.id.drawer_layout);
        ImageView menuIcon = findViewById(R.id.imageView);
        menuIcon.setImageResource(R.drawable.abc_ic_menu_overflow_material);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        // These are parallel arrays: the button at index i opens the screen at index i, so both
        // must keep the same length and order. For example, index 1 pairs btn_schedule with
        // ScheduleActivity, and a longer buttons array would throw ArrayIndexOutOfBoundsException
        // in the loop.
        int[] buttons = {R.id.btn_program, R.id.btn_schedule, R.id.btn_about, R.id.btn_about_lanratec,
                R.id.btn_about_global, R.id.btn_amit, R.id.btn_budania, R.id.btn_mittali,
                R.id.btn_notification, R.id.btn_chat};
        Class<?>[] screens = {ProgramActivity.class, ScheduleActivity.class, AboutActivity.class,
                AboutLanraTecActivity.class, AboutGlobalExcellActivity.class, AmitDetailActivity.class,
                BudaniaDetailActivity.class, MittaliDetailActivity.class, NotificationActivity.class,
                ShowImagefcm.class};
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local on each pass so each listener keeps its own screen; the
            // anonymous class cannot capture the changing loop index.
            final Class<?> screen = screens[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, screen));
                }
            });
        }
        recyclerViewSchedule = findViewById(R.id.recyclerViewSchedule);
        recyclerViewOngoing = findViewById(R.id.recyclerViewOngoing);
        // Each RecyclerView needs its own layout manager, because one instance cannot be attached
        // to two lists.
        recyclerViewSchedule.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewOngoing.setLayoutManager(new LinearLayoutManager(context));
        // Both lists stay empty until the response arrives, since their adapters are set only in
        // the success callback.
        fetchLiveSchedule();
    }

    private void fetchLiveSchedule() {
        // Without a connection no request is made and only the no-connection dialog is shown.
        if (DialogUtil.checkInternetConnection(context)) {
            final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            // The dialog is not cancelable, so the spinner blocks the screen until one of the two
            // callbacks dismisses it.
            progress.setCancelable(false);
            progress.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lms-portal.example/proappapi/fetch_live_schedule",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing so that a JSON error cannot leave the
                            // spinner showing.
                            progress.dismiss();
                            try {
                                JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                                List<LiveScheduleData> schedule = new ArrayList<>();
                                List<LiveScheduleData> ongoing = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    // getString throws JSONException on any missing key, which
                                    // ends the loop and skips both setAdapter calls, so one bad
                                    // entry leaves both lists unset.
                                    LiveScheduleData data = new LiveScheduleData(obj.getString("program_name"),
                                            obj.getString("live"), obj.getString("start_time"), obj.getString("end_time"),
                                            obj.getString("start_date"), obj.getString("end_date"), obj.getString("embed_link"),
                                            obj.getString("studio_embed_link"), obj.getString("studio_id"));
                                    schedule.add(data);
                                    // This is a strict string compare: "1" counts as live, while
                                    // "0" or "true" does not. With entries whose live values are
                                    // "1", "0" and "1", the schedule list gets 3 rows and the
                                    // ongoing list gets 2, and the same objects sit in both lists.
                                    if (data.getLive().equals("1")) {
                                        ongoing.add(data);
                                    }
                                }
                                recyclerViewSchedule.setAdapter(new LiveScheduleAdapter(context, schedule));
                                recyclerViewOngoing.setAdapter(new OnGoingLiveScheduleAdapter(context, ongoing));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    // Any Volley failure, whether a timeout or an HTTP error, is shown as the raw
                    // error text.
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                // Volley calls getParams when it builds the POST body, so the admin id is read
                // from shared preferences at send time.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("admin_id", SharedPrefManager.getPreferences(context, "key_sharedPref_adminID"));
                    return params;
                }
            };
            queue.add(stringRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Logout clears the preferences and starts the login screen with CLEAR_TASK and NEW_TASK
        // so the whole back stack is dropped, then finishes this activity.
        if (item.getItemId() == R.id.logout) {
            preference.prefClear();
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            // Every other item id is passed on, and the screen it opens is decided there.
            LiveDashBoardActivity.openMenuItem(context, item.getItemId());
        }
        // The drawer closes for every item, logout included; returning true marks the item as
        // handled so the menu shows it selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Halts the queue's dispatcher threads before the activity is torn down.
        queue.stop();
        super.onDestroy();
    }
}
