/*
 * Collects a phone number, checks it locally, and posts it to the backend, which answers with an
 * OTP. On success the OTP and the phone number go into an intent for ResetPasswordActivity, and
 * this screen stays on the back stack. A single progress dialog built in onCreate is shown for
 * each send and dismissed by either callback.
 */
package com.lanratec.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanratec.utils.DialogUtil;
import com.lanratec.views.CustomButton;
import com.lanratec.views.CustomEditText;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.budania_learning_app.R;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the phone number, has the backend send an OTP, and opens ResetPasswordActivity with it.
 */
public class ForgotPasswordActivity extends AppCompatActivity {
    private RequestQueue queue;
    private Context context;
    private CustomEditText edt_phone;
    private CustomButton btn;
    /**
     * Created once and reused for every send, so it has to be set up in onCreate before the button
     * can be pressed.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this screen out of screenshots and recent-app previews.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_forgot_password);
        context = this;
        queue = Volley.newRequestQueue(context);
        progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        edt_phone = findViewById(R.id.edt_phone_number);
        btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so spaces alone count as empty.
                String phone = edt_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toasty.error(context, "Please Enter Phone Number", Toast.LENGTH_SHORT).show();
                } else if (phone.length() < 10) {
                    Toasty.error(context, "Please Enter valid Phone Number", Toast.LENGTH_SHORT).show();
                } else {
                    sendOtp(phone);
                }
            }
        });
    }

    private void sendOtp(final String phone) {
        if (DialogUtil.checkInternetConnection(context)) {
            progress.show();
            StringRequest request = new StringRequest(Request.Method.POST, "https://service.example/proappapi/otp_cksend_big", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progress.dismiss();
                    try {
                        // The OTP is read from data.otp; a missing data object or otp key throws
                        // and shows the generic message instead of moving on.
                        String otp = new JSONObject(response).getJSONObject("data").getString("otp");
                        Intent intent = new Intent(context, ResetPasswordActivity.class);
                        intent.putExtra("otp", otp);
                        // The next screen receives the trimmed phone number that passed the
                        // checks, alongside the OTP.
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toasty.info(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    // Every Volley error, server errors included, shows this same connection
                    // message.
                    Toasty.info(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", phone);
                    return params;
                }
            };
            queue.add(request);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }
}
