/*
 * Collects sign-up details and starts phone verification. A tap on the sign-up button runs
 * isValidation. If every field passes, checkUserExistance posts the phone number, and when the
 * server does not report it as taken, hitOtpApi asks for a one-time code and opens
 * OTPVerificationActivity with that code and the entered details. The one progress dialog built in
 * onCreate is shown at the start of the check and stays up across both requests, until whichever
 * callback ends the chain dismisses it. All four fields are cleared on every resume.
 */
package com.lanratec.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanratec.utils.DialogUtil;
import com.lanratec.views.CustomButton;
import com.lanratec.views.CustomTextView;
import com.android.volley.AuthFailureError;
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

public class RegisterActivity extends AppCompatActivity {
    private Context context;
    private EditText edt_userID, edt_full_name, edt_phone, edt_password, edt_registerCode, edt_email,edt_userId, edtLastName;

    private String str_userID = "", str_registerCode = "";
    private CustomButton signUpBtn;
    private CustomTextView member_tv;
    private RequestQueue queue;
    private String insertId = "";
    private String userName = "";
    private String passWord = "";

    CheckBox checkBox;
    /**
     * Built once in onCreate and reused by both network steps.
     */
    ProgressDialog progress;
    /**
     * Holds the last code received from the OTP request, which is also passed on in the intent.
     */
    String otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the layout is inflated, so the sign-up form is kept out of screenshots and
        // screen recordings from the start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.register_xml);
        context = this;

        progress = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);


        queue = Volley.newRequestQueue(context);
        initView();
    }

    private void initView() {
        edt_userID = findViewById(R.id.edt_userID);
        edt_full_name = findViewById(R.id.full_name);
        edt_phone = findViewById(R.id.edt_phone_number);
        edt_password = findViewById(R.id.password);
        signUpBtn = findViewById(R.id.signUpBtn);

        member_tv = findViewById(R.id.member_tv);
        checkBox = findViewById(R.id.checkbox);


        // The member link shows only an info toast.
        member_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.info(context, "Coming soon", Toast.LENGTH_SHORT).show();
            }
        });


        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server is contacted only after every local rule passes, so input that fails
                // a rule never leaves the device.
                if (isValidation()) {
                    checkUserExistance();

                }
            }
        });
    }

    private void checkUserExistance() {
        if (DialogUtil.checkInternetConnection(context)) {
            // Shown here and left open when the check succeeds; hitOtpApi's callbacks then dismiss
            // it.
            progress.show();
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://lms-backend.example/proappapi/check_user_availability_big", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("VolleyResponser", response);
                    try {
                        JSONObject jsonObjectData = new JSONObject(response);
                        // The reply must contain both a data object and status.statuscode; a
                        // missing key throws JSONException and ends in the generic error toast.
                        JSONObject data = jsonObjectData.getJSONObject("data");
                        String statuscode = jsonObjectData.getJSONObject("status").getString("statuscode");
                        // Status code 201 means the number is taken and stops the chain; any other
                        // code, e.g. 200, moves on to requesting an OTP.
                        if (statuscode.equalsIgnoreCase("201")) {
                            progress.dismiss();
                            Toasty.info(context, "Phone number is already exist..", Toast.LENGTH_SHORT).show();
                        } else {
                            hitOtpApi();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progress.dismiss();
                        Toasty.info(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    // Every Volley failure, including HTTP error replies, is reported to the user
                    // as a connection problem.
                    Toasty.info(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The admin id is a fixed value here rather than read from preferences, and
                    // the phone is sent trimmed.
                    params.put("admin_id", "55");
                    params.put("phone", edt_phone.getText().toString().trim());
                    return params;
                }
            };
            queue.add(strReq);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    private void hitOtpApi() {
        if (DialogUtil.checkInternetConnection(context)) {

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://lms-backend.example/proappapi/otp_cksend_big", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Ends the dialog opened in checkUserExistance before parsing starts, so it
                    // closes whether or not parsing succeeds.
                    progress.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                         // A reply without data.otp throws JSONException and the verification
                         // screen is not opened.
                         otp = jsonObjectData.getString("otp");

                        // Apart from the OTP and the fixed Email value, each extra is read from
                        // the form when the response arrives and is trimmed.
                        Intent intent = new Intent(RegisterActivity.this, OTPVerificationActivity.class);
                        intent.putExtra("otp",otp);
                        intent.putExtra("userName",edt_userID.getText().toString().trim());
                        intent.putExtra("fullName",edt_full_name.getText().toString().trim());
                        intent.putExtra("Email","test");
                        intent.putExtra("PhoneNumber",edt_phone.getText().toString().trim());
                        intent.putExtra("Password",edt_password.getText().toString().trim());
                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progress.dismiss();
                        Toasty.info(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("VOLLEYERROR", String.valueOf(error.getMessage()));
                    progress.dismiss();
                    Toasty.info(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", edt_phone.getText().toString().trim());
                    return params;
                }
            };
            queue.add(strReq);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    private boolean isValidation() {
        // Rules are checked in order and only the first failing one is reported; flag becomes true
        // only when none fail.
        boolean flag = false;

        if (TextUtils.isEmpty(edt_userID.getText().toString().trim())) {
            Toasty.error(RegisterActivity.this, "Please Enter user name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edt_full_name.getText().toString().trim())) {
            Toasty.error(RegisterActivity.this, "Please Enter Full name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
            Toasty.error(RegisterActivity.this, "Please Enter Phone Number", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edt_phone.getText().toString().trim()) || edt_phone.getText().toString().trim().length() < 10) {
            Toasty.error(RegisterActivity.this, "Please Enter valid Phone Number", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edt_password.getText().toString().trim())) {
            Toasty.error(RegisterActivity.this, "Please Enter password", Toast.LENGTH_SHORT).show();
        } else if (edt_password.getText().toString().length() > 13) {
            Toasty.error(RegisterActivity.this, "Password must be less 14", Toast.LENGTH_SHORT).show();
        } else if (edt_password.getText().toString().length() < 6) {
            Toasty.error(RegisterActivity.this, "Password must be greater than 5", Toast.LENGTH_SHORT).show();
        } else if (!checkBox.isChecked()) {
            Toasty.error(RegisterActivity.this, "Please allow terms and condition", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Empty or null input returns false; otherwise the whole string must match the platform's
     * email pattern.
     */
    public static boolean isValidEmail(String target) {
        if (TextUtils.isEmpty(target))
            return false;
        else
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Clearing on each resume also wipes the form when the user comes back from
     * OTPVerificationActivity or from another app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        edt_userID.setText("");
        edt_full_name.setText("");
        edt_phone.setText("");
        edt_password.setText("");
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatchers of the queue created in onCreate when the activity goes away.
        queue.stop();
        super.onDestroy();
    }
}
