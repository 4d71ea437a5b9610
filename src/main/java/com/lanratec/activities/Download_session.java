/*
 * Shows downloadable files of one kind. onCreate reads the "download" extra, titles the toolbar
 * from it, and posts it as the type in one request. The "data" array from the answer goes straight
 * to an inner adapter, which shows each entry's title and file_url and opens the url when the row
 * is tapped. A label replaces the list when the array is empty or the answer cannot be parsed.
 */
package com.lanratec.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratec.common.UtilFunctions;
import com.lanratec.utils.DialogUtil;
import com.lanratec.views.CustomTextView;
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
 * Lists the files of the kind in the "download" extra (schedule, magazine, assignment, result); a
 * tapped file opens with ACTION_VIEW.
 */
public class Download_session extends AppCompatActivity {
    private RequestQueue queue;
    private Context context;
    private RecyclerView recyclerView;
    private TextView tv_noData;
    /**
     * Defaults to empty so the title and the type parameter still work when no extra is passed.
     */
    private String download = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_session);
        context = this;
        queue = Volley.newRequestQueue(context);
        if (getIntent().hasExtra("download")) {
            download = getIntent().getStringExtra("download");
        }
        TextView toolbarText = findViewById(R.id.toolbarText);
        // Capitalises only the first letter, so "magazine" becomes "Magazine". The empty check
        // must come first because substring(0, 1) would throw on an empty string.
        toolbarText.setText(download.isEmpty() ? "Downloads" : download.substring(0, 1).toUpperCase() + download.substring(1));
        ImageView backImage = findViewById(R.id.imageView);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_noData = findViewById(R.id.tv_noData);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        fetchDownloads();
    }

    private void fetchDownloads() {
        // Without a connection only the no-connection dialog appears, and tv_noData keeps the
        // visibility set by its layout.
        if (DialogUtil.checkInternetConnection(context)) {
            final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lms-portal.example/proappapi/fetch_downloads",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing so that a bad answer cannot leave the
                            // spinner showing.
                            progress.dismiss();
                            try {
                                JSONArray files = new JSONObject(response).getJSONArray("data");
                                // The adapter reads the JSONArray directly; entries are not turned
                                // into model objects.
                                recyclerView.setAdapter(new DownloadAdapter(files));
                                // Zero files shows the no-data label, and one or more files hides
                                // it.
                                tv_noData.setVisibility(files.length() > 0 ? View.GONE : View.VISIBLE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A missing "data" array or malformed JSON shows the label as if
                                // the list were empty, and no adapter is set.
                                tv_noData.setVisibility(View.VISIBLE);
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
                    // admin_id is a fixed value here, while type is the kind taken from the extra
                    // and is empty when none was given.
                    params.put("admin_id", "55");
                    params.put("type", download);
                    return params;
                }
            };
            queue.add(stringRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    /**
     * Binds one JSON object per row; optString returns an empty string for a missing field, so a
     * row without a title shows blank.
     */
    private class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.MyViewHolder> {
        private JSONArray files;

        DownloadAdapter(JSONArray files) {
            this.files = files;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the notification row layout, putting the title in its first text view and the
            // file url in its second.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final JSONObject file = files.optJSONObject(position);
            holder.title.setText(file.optString("title"));
            holder.link.setText(file.optString("file_url"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW hands the url to whatever app the system picks to open it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(file.optString("file_url"))));
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.length();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private CustomTextView title, link;

            MyViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.txtNoti);
                link = view.findViewById(R.id.txtDesc);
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
