/*
 * Runs the phone-and-password login screen; if a saved session exists, it opens DashBoardActivity
 * right away, and otherwise it loads stored values and builds the Volley queue. A valid click
 * makes Login post the phone, the password, a fixed admin_id and the device's Android ID. On
 * status "1", Login saves the account fields, sets the session flag, starts pushNoti and opens the
 * dashboard. pushNoti sends a notification token with the user ID through pushNotificationToken,
 * using a cached token when one is stored and otherwise fetching one from Firebase. Other taps
 * open forgot-password, sign-up or a phone call.
 */
package com.lanratec.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lanratec.Preference;
import com.lanratec.common.SharedPrefManager;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private EditText edt_phone, edt_password;
    private CustomTextView forgot_password, phonecallTv;
    private CustomTextView signup_tv;
    private String str_email = "";
    private String str_password = "";
    private RequestQueue queue;
    private Context context;
    private String str_sharedPrefUserID = "";
    private String str_sharedPrefpassword = "";
    private String str_userID = "";
    /**
     * Activity-wide dialog used by pushNotificationToken and dismissed in onDestroy; Login creates
     * its own separate dialog.
     */
    ProgressDialog progress;
    Preference preference;
    /**
     * Set by token() during onCreate, before initView wires the login button, so it is filled
     * before any request reads it.
     */
    String device_id = "";
    private String str_sharedPrefAdminID,str_sharedPrefToken,username,password,last_inserted_id;
    private String notificationToken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Block screenshots of the login screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_login);
        context = this;
        preference = new Preference(context);
        progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        // token() has to run before any Login request builds its params, because getParams reads
        // device_id.
        token();
        initView();

        // Login sets this flag on success; CLEAR_TASK together with NEW_TASK clears the existing
        // task, so Back does not lead to the login screen.
        if (preference.isSession()) {
            Intent intent = new Intent(context, DashBoardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // Loads the values that earlier logins stored under the plain keys, as opposed to the
            // "_live" keys.
            str_sharedPrefAdminID = SharedPrefManager.getPreferences(context, "key_sharedPref_adminID");
            str_sharedPrefToken = SharedPrefManager.getPreferences(context, "key_sharedPref_token");
            str_sharedPrefUserID = SharedPrefManager.getPreferences(context, "key_sharedPref_userID");
            str_sharedPrefpassword = SharedPrefManager.getPreferences(context, "key_sharedPref_password");
            username = SharedPrefManager.getPreferences(context, "username");
            password = SharedPrefManager.getPreferences(context, "password");
            last_inserted_id = SharedPrefManager.getPreferences(context, "last_inserted_id");
            // Login and pushNotificationToken add requests to this queue, so they depend on this
            // branch having run.
            queue = Volley.newRequestQueue(context);
        }
    }

    /**
     * Posts the user ID and device token; a successful response is only logged, and a failure is
     * shown as a toast, with the shared dialog dismissed in both cases.
     */
    private void pushNotificationToken(String str_userID, String deviceToken) {
        if (DialogUtil.checkInternetConnection(context)) {
            if (DialogUtil.checkInternetConnection(context)) {
                progress.show();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lms.example/proappapi/update_token", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress.dismiss();
                        Log.e("token response", "onResponse: " + response);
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
                        // Sent as form fields userid and device_token.
                        params.put("userid", str_userID);
                        params.put("device_token", deviceToken);
                        return params;
                    }
                };
                queue.add(stringRequest);
            } else {
                DialogUtil.showNoConnectionDialog(context);
            }
        }
    }

    /**
     * For example, with a cached token "abc" and user ID "7", this posts once and then stops. With
     * no cached token, it asks Firebase, posts if either the user ID or the new token is
     * non-empty, and caches the token under noti_token.
     */
    private void pushNoti() {
        // str_userID is filled in by Login before this method is called.
        notificationToken = SharedPrefManager.getPreferences(context, "noti_token");
        if (notificationToken != null && !str_userID.equalsIgnoreCase("")) {
            pushNotificationToken(str_userID, notificationToken);
        }
        if (!TextUtils.isEmpty(notificationToken)) {
            notificationToken.equalsIgnoreCase("");

        } else {

            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    // When the Firebase fetch fails, the exception is logged and nothing is posted
                    // or cached.
                    if (!task.isSuccessful()) {
                        Log.d("MYTAG", "This is your Firebase token" + task.getException());
                        return;
                    }
                    notificationToken = task.getResult().getToken();
                    Log.d("token_ID", task.getResult().getToken());
                    if ((str_userID != null && !str_userID.equalsIgnoreCase(""))||(notificationToken != null && !notificationToken.equalsIgnoreCase(""))) {
                        pushNotificationToken(str_userID, notificationToken);
                    }
                    // Cached so that later logins reuse the token instead of asking Firebase
                    // again.
                    SharedPrefManager.SetPreferences(context, "noti_token", notificationToken);

                }
            });

        }
    }

    private void initView() {
        edt_phone = findViewById(R.id.edt_userID);
        edt_password = findViewById(R.id.edt_password);
        signup_tv = findViewById(R.id.signup_tv);
        forgot_password = findViewById(R.id.forgot_password);
        phonecallTv = findViewById(R.id.phonecallId);
        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        phonecallTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallBtnClick();
            }
        });

        signup_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });


        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()){
                    Login();
                }

            }
        });
    }

    /**
     * Runs the checks in order; the first one that fails shows an error toast and returns false.
     * The trimmed phone must have at least 10 characters, and the password must be 6 to 13
     * characters long, so for example "12345" fails as too short.
     */
    private boolean checkValidation() {
        boolean valid = false;

        if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
            Toasty.error(LoginActivity.this, "Please Enter Phone Number", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edt_phone.getText().toString().trim()) || (edt_phone.getText().toString().trim().length() < 10)) {
            Toasty.error(LoginActivity.this, "Please Enter valid Phone Number", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(edt_password.getText().toString().trim())) {
            Toasty.error(LoginActivity.this, "Please Enter password", Toast.LENGTH_SHORT).show();
        }else if (edt_password.getText().toString().length() > 13) {
            Toasty.error(LoginActivity.this, "Password must be less 14", Toast.LENGTH_SHORT).show();
        } else if (edt_password.getText().toString().length() < 6) {
            Toasty.error(LoginActivity.this, "Password must be greater than 5", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }

        return valid;
    }

    private void Login() {
        if (DialogUtil.checkInternetConnection(context)) {
            // This local dialog hides the field, so the dismiss in onDestroy does not reach it;
            // only the listeners below close it.
            final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lms.example/proappapi/user_login_big1", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progress.dismiss();
                    String str_message = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject status= jsonObject.getJSONObject("status");
                        JSONObject message= jsonObject.getJSONObject("message");
                        str_message =message.getString("message");
                        // data is read before the status check, so a failure reply without a data
                        // object ends in the catch, which shows the message that was already
                        // parsed.
                        JSONObject data=jsonObject.getJSONObject("data");
                        if (status.getString("status").equalsIgnoreCase("1")) {
                            SharedPreferences sharedPref = getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putBoolean("activity_executed", true);
                            editor.commit();

                            // Stored in the field so that pushNoti can send it with the
                            // notification token.
                            str_userID = data.getString("id");
                            data.getString("token");
                            String str_adminID = data.getString("admin_id");

                            SharedPrefManager.SetPreferences(context, "key_sharedPref_userID", str_userID);
                            SharedPrefManager.SetPreferences(context, "key_sharedPref_adminID", str_adminID);
                            SharedPrefManager.SetPreferences(context, "key_sharedPref_password", data.getString("password"));
                            SharedPrefManager.SetPreferences(context, "key_sharedPref_userName", data.getString("username"));
                            // Once this flag is set, the next onCreate skips the form and goes
                            // straight to the dashboard.
                            preference.setSession(true);
                            pushNoti();
                            Toasty.success(context, "Successfully login..", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, DashBoardActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            Toasty.info(LoginActivity.this,str_message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If parsing failed before the message was read, str_message is still ""
                        // and the toast is empty.
                        Toasty.info(LoginActivity.this,str_message, Toast.LENGTH_SHORT).show();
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
                    // admin_id is always sent as this fixed value, not the stored admin ID.
                    params.put("admin_id", "55");
                    params.put("phone", edt_phone.getText().toString().trim());
                    params.put("password", edt_password.getText().toString().trim());
                    // Comes from token(), which read it in onCreate.
                    params.put("token_device", device_id);
                    return params;
                }
            };
            queue.add(stringRequest);
        } else {
            DialogUtil.showNoConnectionDialog(context);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses only the shared dialog; each Login dialog is closed by its own listeners.
        progress.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, so the form is empty after returning from forgot-password or
        // sign-up.
        edt_password.setText("");
        edt_phone.setText("");
    }
    private  void token() {
        device_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Log.d("token", "dghdhdgdhfd " + device_id);
    }

    /**
     * Below API 23 the permission is granted at install time; on later versions a missing
     * permission is requested with code 9, and onRequestPermissionsResult handles the answer.
     */
    private void onCallBtnClick() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            phoneCall();
        }else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                phoneCall();
            }else {
                final String[] PERMISSIONS_CALL = {Manifest.permission.CALL_PHONE};
                ActivityCompat.requestPermissions(this, PERMISSIONS_CALL, 9);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Counts as granted only for code 9 with a granted first result; a cancelled request gives
        // an empty array and is treated as denied.
        boolean permissionGranted = requestCode == 9 && grantResults.length > 0 && grantResults[0] ==PackageManager.PERMISSION_GRANTED;
        if (permissionGranted) {
            phoneCall();
        }else {
            Toast.makeText(context, "You don't assign permission.", Toast.LENGTH_SHORT).show();
        }
    }

    private void phoneCall() {
        // ACTION_CALL needs CALL_PHONE, so the permission is checked again here; this also covers
        // the pre-API 23 path.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:5550100000"));
            startActivity(intent);
        } else {
            Toast.makeText(context, "You don't assign permission.", Toast.LENGTH_SHORT).show();
        }
    }
}
