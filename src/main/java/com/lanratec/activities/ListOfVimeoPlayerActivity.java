/*
 * Shows the videos of one category in a vertical list, fetched from a backend POST endpoint.
 * onCreate sets up the screen and the loading dialog. If a connection check passes, it shows the
 * dialog and calls getCategoryData with the "catId" intent extra. The Volley callbacks then
 * dismiss the dialog and either fill the RecyclerView with VimeoDataModal rows or show a toast.
 * The RequestQueue is created in onCreate and stopped in onDestroy, so it lives exactly as long as
 * the activity.
 */
package com.lanratec.activities;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratec.adapter_class.VimeoVideoAdapter;
import com.lanratec.beans.VimeoDataModal;
import com.lanratec.utils.DialogUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.budania_learning_app.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfVimeoPlayerActivity extends AppCompatActivity {
    /**
     * Created once in onCreate and used by getCategoryData; onDestroy stops it, so requests are
     * only valid between those two calls.
     */
    private RequestQueue queue;
Toolbar toolbar;
ImageView backicon;
 RecyclerView recyclerView;
 /**
  * Shown before the request is queued and dismissed in both the success and the error callback, so
  * every path that sends a request also hides the spinner.
  */
 ProgressDialog progress;
TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE stops the window content from appearing in screenshots and on non-secure
        // displays.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_list_of_vimeo_player);
        queue = Volley.newRequestQueue(this);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backicon=findViewById(R.id.imageView);
        textView = findViewById(R.id.toolbarText);
        // The toolbar title comes from the "chapter" extra set by the launching screen.
        textView.setText(getIntent().getStringExtra("chapter"));
        recyclerView=findViewById(R.id.recyclerView);
        progress =new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        // The dialog is non-cancelable, so the user cannot dismiss it while the request is in
        // flight; only the Volley callbacks close it.
        progress.setCancelable(false);
        // The request is sent only when the connection check passes; otherwise a dialog is shown
        // and the list keeps its layout state.
        if(DialogUtil.checkInternetConnection(ListOfVimeoPlayerActivity.this)){
            progress.show();
            getCategoryData(getIntent().getStringExtra("catId"));

        }else {
            DialogUtil.showNoConnectionDialog(ListOfVimeoPlayerActivity.this);
        }
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void getCategoryData(final String catid) {

        String url="https://lms-portal.example/proappapi/fetch_video_by_catid_big";
        // A form-encoded POST whose body comes from getParams below; the callbacks run on the main
        // thread, so they can touch views directly.
        StringRequest request = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("VolleyResponser",response);
                            // Dismissing before parsing means the spinner also goes away when the
                            // JSON turns out to be malformed.
                            progress.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            // The response must be an object with a "data" array; a missing key
                            // throws JSONException and lands in the catch below.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            List<VimeoDataModal> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                // All four keys are read with getString, so one element without,
                                // say, "video_id" aborts the whole loop and no rows are shown.
                                VimeoDataModal modal = new VimeoDataModal(
                                        obj.getString("description"),
                                        obj.getString("file_name"),
                                        obj.getString("uri"),
                                        obj.getString("video_id")
                                );
                                list.add(modal);
                            }

                            // For example, a "data" array of 3 objects gives 3 rows; an empty
                            // array hides the list and shows the toast.
                            if (list.size()>0){
                                recyclerView.setVisibility(View.VISIBLE);
                                // catid is passed on so the adapter knows which category these
                                // rows belong to.
                                VimeoVideoAdapter adapter=new VimeoVideoAdapter(ListOfVimeoPlayerActivity.this,list,catid);
                                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(ListOfVimeoPlayerActivity.this, RecyclerView.VERTICAL,false);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setAdapter(adapter);
                            }
                            else {
                                recyclerView.setVisibility(View.GONE);
                                Toasty.info(ListOfVimeoPlayerActivity.this, "No data are available", Toast.LENGTH_SHORT).show();
                            }


                        }
                        catch (JSONException e	) {
                            e.printStackTrace();
                            Toasty.info(ListOfVimeoPlayerActivity.this, "No data are available", Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                Log.d("VOLLEYERROR",""+error.getMessage());
                // The VolleyError text is shown as-is, e.g. a timeout or no-connection error class
                // name.
                Toasty.info(ListOfVimeoPlayerActivity.this,""+error.toString(),Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                // admin_id is always the same fixed value; only catid varies, taken from the
                // intent extra.
                params.put("admin_id","55");
                params.put("catid",catid);
                return params;
            }
        };
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, so no further requests from it are
        // processed after the activity is gone.
        queue.stop();
        super.onDestroy();
    }
}
