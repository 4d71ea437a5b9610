/*
 * Shows a form for a user ID and registration code, and posts both with the device's Android ID to
 * a registration endpoint. On a status of "1", it saves the returned token and account fields
 * under "_live" preference keys, opens LiveLoginActivity and closes itself. The submit handler
 * checks the two fields in order and calls registrationProcess only when both are filled in.
 * registrationProcess owns one non-cancelable progress dialog for each request. The Volley queue
 * is created in onCreate and stopped in onDestroy.
 */
package com.lanratec.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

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

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRegisterActivity extends AppCompatActivity {
    private EditText edt_userId,edt_registerCode;
    private RequestQueue queue;
    private Context context;
    /**
     * Hold the trimmed field values from the latest submit click; registrationProcess gets them as
     * parameters, and those parameters hide these fields inside it and inside its request.
     */
    private String str_userID = "";
    private String str_registerCode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_register_layout);
        context = this;
        // Each activity instance gets its own queue, which onDestroy stops.
        queue = Volley.newRequestQueue(this);
        initView();
    }

    private void initView() {
        edt_userId=findViewById(R.id.edt_userId);
        edt_registerCode=findViewById(R.id.edt_registerCode);

        findViewById(R.id.tv_submit).setOnClickListener(view -> {
            // Both values are trimmed, so a field with only spaces counts as empty and fails the
            // checks below.
            str_userID = edt_userId.getText().toString().trim();
            str_registerCode = edt_registerCode.getText().toString().trim();

            try {
           // The user ID is checked first, so when both fields are blank only the user ID message
           // appears.
           if(str_userID.isEmpty()&&str_userID.equalsIgnoreCase("")){
               UtilFunctions.showSnackBar("Please enter UserID", edt_userId);
           }else if ( str_registerCode.isEmpty()&&str_registerCode.equalsIgnoreCase(""))
           {
               UtilFunctions.showSnackBar("Please enter Register Code" ,edt_registerCode);
           }
           else
           {
               // Reached only when both trimmed values are non-empty.
               registrationProcess(str_userID,str_registerCode);
           }

            } catch (Exception e) {
                // Any exception thrown while checking or setting up the request is printed and
                // swallowed, and the screen stays as it was.
                e.printStackTrace();
            }
        });
    }

    private void registrationProcess(String str_userID, String str_registerCode) {
        // The Android ID is sent to the server as token_device and is read again on every submit.
        @SuppressLint("HardwareIds") final String device_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // With no connection, no dialog is shown and nothing is queued; only the no-connection
        // dialog appears.
        if (DialogUtil.checkInternetConnection(context)) {
            final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            // The user cannot dismiss the dialog; only the response or error listener closes it.
            progress.setCancelable(false);
            progress.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lms.example/proappapi/register1", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing, so the spinner closes even when the JSON below is
                    // malformed.
                    progress.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The response must contain "status" and "message" objects, each holding a
                        // string of the same name; if a key is missing, a JSONException is thrown
                        // and the generic toast is shown.
                        JSONObject status=jsonObject.getJSONObject("status");
                        JSONObject message=jsonObject.getJSONObject("message");
                        String str_status = status.getString("status");
                        String str_messageSuc = message.getString("message");


                        // Only the string "1", in any case, counts as success; for example, "0"
                        // shows the server's message and stays on this screen.
                        if (str_status.equalsIgnoreCase("1")) {
                            JSONObject data=jsonObject.getJSONObject("data");
                            String str_token = data.getString("token");
                            // The activity_executed flag is written with commit to its own
                            // "ActivityPREF" file before any account field is read.
                            SharedPreferences sharedPref = getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putBoolean("activity_executed", true);
                            editor.commit();

                            // This local holds the server's id and hides the outer user ID, so the
                            // stored value is the one the server returned.
                            String str_userID = data.getString("id");
                            String str_adminID = data.getString("admin_id");
                            // The "_live" keys are kept apart from the plain keys LoginActivity
                            // uses, and LiveScheduleAdapter reads adminID_live to choose between
                            // registering and logging in.
                            SharedPrefManager.SetPreferences(context, "key_sharedPref_token_live", str_token);
                            SharedPrefManager.SetPreferences(context, "key_sharedPref_userID_live", str_userID);
                            SharedPrefManager.SetPreferences(context, "key_sharedPref_adminID_live", str_adminID);
                            // data must contain password, username and email as well; a missing
                            // key throws after the flag and the earlier keys are already saved.
                            SharedPrefManager.SetPreferences(context, "key_sharedPref_password_live", data.getString("password"));
                            SharedPrefManager.SetPreferences(context, "key_sharedPref_userName_live", data.getString("username"));
                            SharedPrefManager.SetPreferences(context, "key_sharedPref_email_live", data.getString("email"));
                            startActivity(new Intent(context, LiveLoginActivity.class));
                            UtilFunctions.showToast(str_messageSuc,context);
                            // Finishing after starting the login screen means Back does not return
                            // to this form.
                            finish();
                        } else {
                            UtilFunctions.showToast(str_messageSuc,context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilFunctions.showToast("Something went wrong",context);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    // Network and HTTP failures show the error's toString as a toast.
                    UtilFunctions.showToast(error.toString(),context);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", str_userID);
                    params.put("regcode", str_registerCode);
                    params.put("token_device", device_id);
                    Log.d("token", "kddkdjkgkdjgjkgjhjk " + device_id);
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
        // Stops the queue before the activity is torn down.
        queue.stop();
        super.onDestroy();
    }
}
