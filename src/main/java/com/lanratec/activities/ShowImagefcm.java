/*
 * Runs a chat screen that loads all messages once on open and posts new ones, and each call
 * answers with the full message list. Both calls go through send, which adds admin_id and
 * studio_id, rebuilds the shared uploads list from the answer and scrolls to the last row.
 * Subclasses change the room by setting studioId and keySuffix before onCreate, and swap the row
 * adapter through createAdapter. A tap on an image in a row comes back through
 * onButtonClickListner, which opens a popup.
 */
package com.lanratec.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratec.adapter_class.MyAdapter;
import com.lanratec.beans.Upload;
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
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The academy's chat: lists the messages (oldest first) and posts the user's own. ShowImagefcmLive
 * is the same screen for the chat of one live class.
 */
public class ShowImagefcm extends AppCompatActivity implements MyAdapter.customListener {
    protected Context context;
    /**
     * The adapter is given this same list object, so the list is cleared and refilled in place
     * rather than replaced.
     */
    protected List<Upload> uploads = new ArrayList<>();
    /**
     * Empty for the general chat, and sent as studio_id on every request.
     */
    protected String studioId = "";
    /**
     * Appended to every shared-preference key read here: "" reads key_sharedPref_userID, while
     * "_live" reads key_sharedPref_userID_live.
     */
    protected String keySuffix = "";
    private RequestQueue queue;
    private RecyclerView recyclerView;
    private EditText edt_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_show_imagefcm);
        context = this;
        queue = Volley.newRequestQueue(context);
        ((TextView) findViewById(R.id.toolbarText)).setText("Chat");
        findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is set before fetchChat runs, so the response callback always has an adapter
        // to notify.
        recyclerView.setAdapter(createAdapter());
        edt_message = findViewById(R.id.edt_message);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = edt_message.getText().toString().trim();
                // Input that is blank after trimming sends nothing.
                if (!message.isEmpty()) {
                    postMessage(message);
                }
            }
        });
        fetchChat();
    }

    /**
     * Called once from onCreate; an override changes the row adapter while keeping the same
     * uploads list.
     */
    protected RecyclerView.Adapter<?> createAdapter() {
        MyAdapter adapter = new MyAdapter(context, uploads);
        adapter.setCustomButtonListner(this);
        return adapter;
    }

    private void fetchChat() {
        // A fresh mutable map is required because send adds its own keys to it.
        send("https://lms-portal.example/proappapi/fetch_chat", new HashMap<String, String>());
    }

    private void postMessage(String message) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", SharedPrefManager.getPreferences(context, "key_sharedPref_userID" + keySuffix));
        params.put("name", SharedPrefManager.getPreferences(context, "key_sharedPref_userName" + keySuffix));
        params.put("message", message);
        // The field is cleared as soon as the message is handed to send, before the server
        // answers.
        edt_message.setText("");
        send("https://lms-portal.example/proappapi/add_chat", params);
    }

    /**
     * Both calls answer with the whole chat, which replaces the list shown.
     */
    private void send(String url, final Map<String, String> params) {
        if (!DialogUtil.checkInternetConnection(context)) {
            DialogUtil.showNoConnectionDialog(context);
            return;
        }
        final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
        // These are added to the caller's map after its own keys, so postMessage ends up sending
        // user_id, name, message, admin_id and studio_id.
        params.put("admin_id", SharedPrefManager.getPreferences(context, "key_sharedPref_adminID" + keySuffix));
        params.put("studio_id", studioId);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                    // The list is cleared only after the "data" array has parsed, so an answer
                    // without it leaves the old messages on screen.
                    uploads.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        uploads.add(new Upload(obj.getString("user_id"), obj.getString("name"),
                                obj.getString("message"), obj.getString("url"), obj.getString("time")));
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // Math.max keeps the position at 0 for an empty list instead of -1; with 12
                    // messages it scrolls to row 11.
                    recyclerView.scrollToPosition(Math.max(uploads.size() - 1, 0));
                } catch (JSONException e) {
                    e.printStackTrace();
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
                // Returns the map filled above, which Volley reads when it writes the request
                // body.
                return params;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Shows the tapped image in the imagepopup dialog with pinch zoom; the send button is hidden
     * and download opens the image's link.
     */
    @Override
    public void onButtonClickListner(final String url) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.imagepopup);
        ImageView image = dialog.findViewById(R.id.image);
        dialog.findViewById(R.id.send).setVisibility(View.GONE);
        dialog.findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        dialog.show();
        // Glide loads the image into the view asynchronously after the dialog is already showing.
        Glide.with(context).load(url).into(image);
        new PhotoViewAttacher(image).update();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers when the screen closes.
        queue.stop();
        super.onDestroy();
    }
}
