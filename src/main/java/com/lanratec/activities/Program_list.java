/*
 * Shows the program list for one studio. On creation it reads the studio id and a stream link from
 * the launching intent and the admin and user ids from shared preferences, then posts the ids to
 * the backend and fills a RecyclerView from the reply. LoadData relies on onCreate having set
 * context, queue and both preference ids first, because the request parameters are read from those
 * fields. A non-empty reply installs a new Program_adapter, while an empty one shows a placeholder
 * image. The window is marked secure so its content stays out of screenshots.
 */
package com.lanratec.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratec.beans.ProgramDataBean;
import com.lanratec.common.ConversionHelper;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Program_list extends AppCompatActivity {


    /**
     * Both come from the launching intent and are null if the extras are absent; studio_embed_link
     * is filled from the rtmp_url_key extra.
     */
    String studio_id, studio_embed_link;
    private Context context;

    private RequestQueue queue;
    /**
     * Replaced as a whole by each parsed reply rather than appended to.
     */
    private List<ProgramDataBean> programDataBeanList = new ArrayList<>();
    private Program_adapter program_adapter;
    /**
     * Empty until onCreate reads shared preferences; both ids are sent as request parameters.
     */
    private String str_sharedPrefAdminID = "";
    private String str_sharedPrefUserID = "";
    private String str_liveFolderIdIntent = "";
    private ImageView img_noDataHere;

    RecyclerView programs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_list);


        studio_id = getIntent().getStringExtra("studio_id");
        studio_embed_link = getIntent().getStringExtra("rtmp_url_key");

        programs = findViewById(R.id.programs);
        img_noDataHere = findViewById(R.id.img_noDataHere);


        context = this;

        // FLAG_SECURE blocks screenshots and screen recording of this screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        Toolbar mToolbar = findViewById(R.id.tool_bar);
        TextView title = mToolbar.findViewById(R.id.title);
        title.setText("Program List");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The stock back arrow is tinted white so it shows against the toolbar.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // One queue per activity, stopped again in onDestroy.
        queue = Volley.newRequestQueue(context);

        str_sharedPrefAdminID = SharedPrefManager.getPreferences(context,
                "key_sharedPref_adminID_live");

        str_sharedPrefUserID = SharedPrefManager.getPreferences(context,
                "key_sharedPref_userID_live");


        // Runs once per creation, so a rotation or any re-creation fetches the list again.
        LoadData();


    }

    private void LoadData() {
        // Without a connection no request is made and only a dialog is shown, so the list stays
        // empty.
        if (DialogUtil.checkInternetConnection(context)) {
            // The user cannot dismiss the spinner; both the success and the error callback dismiss
            // it, so each completed request closes it.
            final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lms-backend.example/proappapi/get_studio_program_list_only",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            progress.dismiss();

                            try {
                                // Parsing is done by ConversionHelper; any exception it throws
                                // lands in the catch below, which shows a toast instead of the
                                // list.
                                programDataBeanList = ConversionHelper.getProgramlist(response);
                                if (programDataBeanList.size() > 0) {

                                    // A fresh adapter and layout manager are attached on each
                                    // successful load, so the notify call just after only
                                    // re-signals data the new adapter already holds.
                                    program_adapter = new Program_adapter(Program_list.this, programDataBeanList,studio_embed_link);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(Program_list.this);
                                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                                    programs.setLayoutManager(layoutManager);
                                    programs.setAdapter(program_adapter);
                                    program_adapter.notifyDataSetChanged();
                                    img_noDataHere.setVisibility(View.GONE);
                                } else {
                                    // An empty list leaves the RecyclerView without an adapter and
                                    // shows the placeholder image.
                                    img_noDataHere.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                UtilFunctions.showToast("No data are available", context);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progress.dismiss();

                            // The Volley error's toString text is shown to the user as it is.
                            UtilFunctions.showToast(error.toString(), context);

                        }

                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("admin_id", str_sharedPrefAdminID);
                    params.put("studio_id", studio_id);
                    params.put("user_id", str_sharedPrefUserID);
                    return params;
                }
            };
            queue.add(stringRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button; the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops the request queue's dispatchers when the activity goes away.
        queue.stop();
        super.onDestroy();
    }
}
