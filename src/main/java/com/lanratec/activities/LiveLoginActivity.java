/*
 * Signs a user in to the live section: the ID and password typed on screen are posted with the
 * stored admin ID, and the JSON reply decides whether LiveDashBoardActivity opens. A successful
 * status saves the returned user details to shared preferences. After that, entry also needs an
 * active account and a returned token equal to the token stored on this device. The last stored
 * user ID prefills the ID field on start.
 */
package com.lanratec.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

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

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveLoginActivity extends AppCompatActivity {
    private Context context;
    private EditText edt_userID, edt_password;
    /**
     * The token and admin ID are read once in onCreate; this class never writes the token and only
     * compares against it.
     */
    private String str_email = "", str_password = "", str_sharedPrefAdminID, str_sharedPrefToken,
            str_sharedPrefUserID = "", str_sharedPrefpassword = "";
    private RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_login);
        context = this;
        str_sharedPrefAdminID = SharedPrefManager.getPreferences(LiveLoginActivity.this, "key_sharedPref_adminID_live");
        str_sharedPrefToken = SharedPrefManager.getPreferences(context, "key_sharedPref_token_live");
        str_sharedPrefUserID = SharedPrefManager.getPreferences(context, "key_sharedPref_userID_live");
        str_sharedPrefpassword = SharedPrefManager.getPreferences(context, "key_sharedPref_password_live");
        queue = Volley.newRequestQueue(context);
        initView();
        // Prefills only a non-null, non-empty stored ID, so a first launch leaves the field blank.
        if (str_sharedPrefUserID != null) {
            if (!str_sharedPrefUserID.equalsIgnoreCase("")) {
                edt_userID.setText(str_sharedPrefUserID);
            }
        }
    }

    private void initView() {
        edt_userID = findViewById(R.id.edt_userID);
        edt_password = findViewById(R.id.edt_password);
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both halves test for an empty string, so only an empty field is refused; spaces
                // pass here, and the ID is trimmed only when sent.
                if (edt_userID.getText().toString().isEmpty() && edt_userID.getText().toString().equalsIgnoreCase("")) {
                    UtilFunctions.showSnackBar("Please enter Valid UserID", edt_userID);
                } else if (edt_password.getText().toString().isEmpty() && edt_password.getText().toString().equalsIgnoreCase("")) {
                    UtilFunctions.showSnackBar("Please enter Valid Password", edt_password);
                } else {
                    Login();
                }

            }
        });


    }

    /**
     * Posts id, password and admin_id to the login endpoint and handles the reply on the main
     * thread; without a connection it only shows the dialog.
     */
    private void Login() {
        if (DialogUtil.checkInternetConnection(context)) {
            ProgressDialog progress = new ProgressDialog(this.context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progress.setMessage("Loading !! Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/proappapi/fetch_user_tb",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progress.dismiss();
                            try {
                                JSONObject object = new JSONObject(response);
                                // The status, message and data objects each hold one field; all
                                // three are read before the status is checked, so a reply lacking
                                // any of them goes to the catch and shows the generic toast
                                // instead of the server message.
                                JSONObject jsonObject_status = object.getJSONObject("status");
                                JSONObject jsonObject_message = object.getJSONObject("message");
                                JSONObject jsonObject_data = object.getJSONObject("data");
                                String str_status = jsonObject_status.getString("status");
                                String str_message = jsonObject_message.getString("message");
                                if (str_status.equalsIgnoreCase("1")) {
                                    // The activity_executed flag is set for any status of 1,
                                    // before the active and token checks, so it is true even when
                                    // login is then refused.
                                    SharedPreferences pref = getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putBoolean("activity_executed", true);
                                    editor.commit();
                                    String str_id = jsonObject_data.getString("id");
                                    String str_active = jsonObject_data.getString("active");
                                    String str_token = jsonObject_data.getString("token");
                                    String str_admin_id = jsonObject_data.getString("admin_id");
                                    // These details are stored before the checks below, so a
                                    // refused login still overwrites the saved ID, admin ID,
                                    // password, name and email.
                                    SharedPrefManager.SetPreferences(context, "key_sharedPref_userID_live", str_id);
                                    SharedPrefManager.SetPreferences(context, "key_sharedPref_adminID_live", str_admin_id);
                                    SharedPrefManager.SetPreferences(context, "key_sharedPref_password_live", jsonObject_data.getString("password"));
                                    SharedPrefManager.SetPreferences(context, "key_sharedPref_userName_live", jsonObject_data.getString("username"));
                                    SharedPrefManager.SetPreferences(context, "key_sharedPref_email_live", jsonObject_data.getString("email"));
                                    // Example: active "1" with a matching token opens the
                                    // dashboard and finishes this screen; active "1" with another
                                    // token shows the one-device message; any other active value
                                    // shows the contact-admin message.
                                    if (str_active.equals("1")) {
                                        // Login is allowed only on the device holding the stored token
                                        if (str_sharedPrefToken.equals(str_token)) {
                                            startActivity(new Intent(context, LiveDashBoardActivity.class));
                                            Toasty.success(context, "Login Successfully.", Toast.LENGTH_SHORT).show();
                                            finish();
                                        } else {
                                            UtilFunctions.showToast("In one device can login!!", context);
                                        }
                                    } else {
                                        UtilFunctions.showToast("Contact your admin!!", context);
                                    }
                                } else {
                                    UtilFunctions.showToast(str_message, context);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                UtilFunctions.showToast("Something went wrong", context);
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    UtilFunctions.showToast(error.toString(), context);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The ID is trimmed, while the password is sent exactly as typed.
                    params.put("id", edt_userID.getText().toString().trim());
                    params.put("password", edt_password.getText().toString());
                    // admin_id comes from the preferences read at creation, that is from an
                    // earlier login, and not from this reply.
                    params.put("admin_id", str_sharedPrefAdminID);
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
        // Stops the queue so that pending requests are not processed after the screen is gone.
        queue.stop();
        super.onDestroy();
    }
}
