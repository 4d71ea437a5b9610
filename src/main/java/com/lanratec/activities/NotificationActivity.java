/*
 * Fetches the notification list from the server and shows it in a RecyclerView. onCreate binds the
 * views, then calls hitNotificationData once. That method checks connectivity, shows a blocking
 * spinner and posts a form request. On success, ConversionHelper turns the response into
 * NotificationModel objects, and a new NotificationAdapter is attached to show them. Only the
 * success and error callbacks close the spinner. The activity owns its Volley queue and stops it
 * in onDestroy.
 */
package com.lanratec.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratec.common.ConversionHelper;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView toolbar_text;
    private ImageView backImage;
    private Context context;
    private NotificationAdapter notificationAdapter;
    private RecyclerView recyclerNotification;
    private RequestQueue queue;
    /**
     * Starts empty and is replaced, not filled, by the list parsed from each response; the adapter
     * keeps a reference to that replacement list.
     */
    private List<NotificationModel> notificationList= new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        context = this;

        // A queue private to this activity, so stopping it in onDestroy affects only this screen's
        // requests.
        queue= Volley.newRequestQueue(this);

        backImage = findViewById(R.id.imageView);
        toolbar_text = findViewById(R.id.toolbarText);

        toolbar_text.setText("Notification");
        recyclerNotification = findViewById(R.id.recyclerNotification);


        // Runs on every onCreate, so a recreated activity fetches the list again rather than
        // restoring it.
        hitNotificationData();

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    /**
     * Reads straight from the list it was given: getItemCount returns that list's current size,
     * and each bind indexes into it by position.
     */
    private class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

        private Context context;
        private List<NotificationModel> notificationModelList;
        private String prodId = "";


        public NotificationAdapter(Context context, List<NotificationModel> notificationModelList){
            this.context=context;
            this.notificationModelList=notificationModelList;

        }

        @Override
        public NotificationAdapter.MyViewHolder onCreateViewHolder( ViewGroup parent,  int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notification, parent, false);
            return new NotificationAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder( final NotificationAdapter.MyViewHolder holder, final int position) {

            // Each row shows only the model's title and notification text.
            final NotificationModel notificationModel = notificationModelList.get(position);

            holder.title.setText(notificationModel.getTitle());
            holder.body.setText(notificationModel.getNotification());

        }

        @Override
        public int getItemCount() {
            return notificationModelList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private CustomTextView title;
            private CustomTextView body;
            private ImageView imgIcon;

            public MyViewHolder( View view) {
                super(view);
                title=view.findViewById(R.id.txtNoti);
                body=view.findViewById(R.id.txtDesc);
            }
        }


    }

    private void hitNotificationData(){

        // Without a connection, the dialog is shown and no spinner or request follows, so the
        // RecyclerView keeps no adapter and stays empty.
        if (!DialogUtil.checkInternetConnection(context)) {
            DialogUtil.showNoConnectionDialog(context);
            return;
        }

        final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        // The spinner is not cancelable, so the user waits until either callback dismisses it.
        progress.setCancelable(false);
        progress.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lms-portal.example/proappapi/notification",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the spinner also closes when parsing
                        // throws.
                        progress.dismiss();

                        try {
                            notificationList = ConversionHelper.getNotificationData(response);

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            // Together with stack-from-end, this shows the list in reverse order
                            // with the last element at the top; for a parsed list [A, B, C] the
                            // screen reads C, B, A from top to bottom.
                            linearLayoutManager.setReverseLayout(true);
                            linearLayoutManager.setStackFromEnd(true);
                            recyclerNotification.setLayoutManager(linearLayoutManager);
                            recyclerNotification.setNestedScrollingEnabled(false);
                            recyclerNotification.setHasFixedSize(true);
                            recyclerNotification.setItemAnimator(new DefaultItemAnimator());
                            // A fresh adapter is built from the newly parsed list on each
                            // response, replacing any adapter set before.
                            notificationAdapter = new NotificationAdapter(context, notificationList);
                            recyclerNotification.setAdapter(notificationAdapter);
                            notificationAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            UtilFunctions.showToast("No data are available", context);
                        }

                        // Logs the raw response whether or not parsing succeeded.
                        Log.e("token response", "onResponse: "+response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                // The toast shows the Volley error's string form directly.
                UtilFunctions.showToast(error.toString(), context);
            }
        }) {
            // The form body has a single field, admin_id, with the fixed value "55".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("admin_id", "55");
                return params;
            }
        };

        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatching before the activity is torn down, so no more callbacks are
        // dispatched from it.
        queue.stop();
        super.onDestroy();
    }
}
