/*
 * Shows the subjects of one course. onCreate reads the course id from the intent and posts it in
 * one request, together with the admin id stored under the "_live" key. The "data" array goes
 * straight to an inner adapter that draws one card per subject. Tapping a card opens
 * ListOfVimeoPlayerActivity with the subject's id as "catId" and its name as "chapter". A parse
 * failure shows a "No data" toast and leaves the list without an adapter.
 */
package com.lanratec.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the subjects of the course in the "courseId_key" extra; a subject opens its videos.
 */
public class SubjectActivity extends AppCompatActivity {
    private RequestQueue queue;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Stays empty when no extra is passed, and the request is still sent with an empty course_id.
     */
    private String courseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // FLAG_SECURE keeps this screen out of screenshots and recent-app previews.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_subject);
        context = this;
        queue = Volley.newRequestQueue(context);
        if (getIntent().hasExtra("courseId_key")) {
            courseId = getIntent().getStringExtra("courseId_key");
        }
        ((TextView) findViewById(R.id.toolbarText)).setText("Subjects");
        ImageView backicon = findViewById(R.id.imageView);
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The list is filled only by this single request.
        fetchSubjects();
    }

    private void fetchSubjects() {
        // Without a connection only the dialog appears and the list stays empty.
        if (DialogUtil.checkInternetConnection(context)) {
            final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lms-portal.example/proappapi/fetch_subject_by_courseid",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing so that a bad answer cannot leave the
                            // spinner showing.
                            progress.dismiss();
                            try {
                                // The JSONArray goes to the adapter unchanged; a missing "data"
                                // key throws and ends up in the catch.
                                recyclerView.setAdapter(new SubjectAdapter(new JSONObject(response).getJSONArray("data")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                UtilFunctions.showToast("No data are available", context);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    UtilFunctions.showToast(error.toString(), context);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // This screen reads the "_live" variant of the admin key, which the live chat
                    // also reads, rather than the plain key the dashboard uses.
                    params.put("admin_id", SharedPrefManager.getPreferences(context, "key_sharedPref_adminID_live"));
                    params.put("course_id", courseId);
                    return params;
                }
            };
            queue.add(stringRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Reads one JSON object per row with optString, so a missing subject_name shows blank and a
     * missing id passes an empty catId.
     */
    private class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.MyViewHolder> {
        private JSONArray subjects;

        SubjectAdapter(JSONArray subjects) {
            this.subjects = subjects;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the course card layout, whose course-name text view shows the subject name
            // here.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final JSONObject subject = subjects.optJSONObject(position);
            holder.tv_courseName.setText(subject.optString("subject_name"));
            holder.layout_relativeCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // catId carries the subject's id field, so the next screen receives a subject
                    // id under that key, with the subject name as the chapter title.
                    startActivity(new Intent(context, ListOfVimeoPlayerActivity.class)
                            .putExtra("catId", subject.optString("id"))
                            .putExtra("chapter", subject.optString("subject_name")));
                }
            });
        }

        @Override
        public int getItemCount() {
            return subjects.length();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_courseName;
            private RelativeLayout layout_relativeCardView;

            MyViewHolder(View itemView) {
                super(itemView);
                tv_courseName = itemView.findViewById(R.id.tv_courseName);
                layout_relativeCardView = itemView.findViewById(R.id.layout_relativeCardView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers when the screen closes.
        queue.stop();
        super.onDestroy();
    }
}
