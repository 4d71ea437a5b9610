/*
 * Shows an animated splash, asks a remote version endpoint whether this build is current, then
 * moves on to the login screen. onCreate builds the request queue before checkForUpdate uses it,
 * and onDestroy stops that queue. A status of "0", a malformed response, a network error or no
 * connection all lead to initSplash. initSplash requests SMS permissions and opens LoginActivity
 * after a four-second delay. Any other status shows a dialog that cannot be dismissed and sends
 * the user to the store.
 */
package com.lanratec;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanratec.activities.LoginActivity;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * The delay before the login screen opens, in milliseconds: 4000 is four seconds.
     */
    private static int SPLASH_TIME_OUT = 4000;
    private ImageView splash;
    private Context context;
    private String str_sharedPrefAdminID;
    private RequestQueue queue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists from API 21. A transparent status bar and the layout flags let
        // the content draw behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_splash);
        context = this;
        str_sharedPrefAdminID = SharedPrefManager.getPreferences(SplashActivity.this, "key_sharedPref_adminID");

        splash = findViewById(R.id.splashGif);

        // Disk caching is off for the splash image, so Glide decodes it from resources on every
        // launch instead of keeping a copy.
        Glide.with(SplashActivity.this).load(R.drawable.budania_full_splash).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(new DrawableImageViewTarget(splash));
        // The queue must exist before checkForUpdate adds its request and before onDestroy stops
        // it.
        queue = Volley.newRequestQueue(context);
        checkForUpdate();
    }

    private void checkForUpdate() {
        if (DialogUtil.checkInternetConnection(context)) {
            // The response is expected to be JSON such as {"status":{"status":"0"}}, where "0"
            // means the installed version is current.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://lms.example/proappapi/version_add_update?v=2", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonobj = new JSONObject(response);
                        JSONObject jsonObject = jsonobj.getJSONObject("status");
                        String str_status = jsonObject.getString("status");
                        if (str_status.equalsIgnoreCase("0")) {
                          initSplash();
                        } else {
                            showUpdateDialog();
                        }

                    } catch (JSONException e) {
                        // A response that is not the expected JSON still lets the app continue to
                        // login instead of halting on the splash.
                        initSplash();
                        e.printStackTrace();
                    }
                    Log.e("token response", "onResponse: " + response);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A network failure also continues to login, and the error text is shown as a
                    // toast.
                    initSplash();
                    UtilFunctions.showToast(error.toString(), context);

                }
            }) {
            };
            queue.add(stringRequest);
        } else {
            // When offline, the no-connection dialog is shown and the login timer still starts.
            DialogUtil.showNoConnectionDialog(context);
           initSplash();
        }


    }

    private void showUpdateDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("New Version Available...");
        alert.setMessage("Please update latest version");
        // Back and outside touches cannot close the dialog, and its only button opens the store
        // and finishes this activity, so initSplash never runs on this path.
        alert.setCancelable(false);
        alert.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store?hl=en"));
                startActivity(intent);
                finish();

            }
        });


        alert.show();
    }


    /**
     * Asks for READ_SMS and RECEIVE_SMS in one request; the delayed navigation in initSplash
     * neither waits for the answer nor depends on it.
     */
    private void checkSmsPermission() {
        Dexter.withActivity(SplashActivity.this)
                .withPermissions(
                        Manifest.permission.READ_SMS
                        , Manifest.permission.RECEIVE_SMS
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                report.areAllPermissionsGranted();
                report.isAnyPermissionPermanentlyDenied();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            }
        })
                .onSameThread()
                .check();
    }

    private void initSplash() {
        checkSmsPermission();

        // The Handler is created on the main thread here, so the Runnable runs on the UI thread
        // once SPLASH_TIME_OUT has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);

                // Both branches open LoginActivity and finish the splash, so the stored admin ID
                // does not change where the user lands.
                if (str_sharedPrefAdminID != null && !str_sharedPrefAdminID.equals("0")) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    finish();

                } else {

                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its worker threads so they do not outlive the activity.
        queue.stop();
        super.onDestroy();
    }
}
