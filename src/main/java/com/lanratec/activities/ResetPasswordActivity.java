/*
 * Lets a user set a new password after proving they hold a one-time code. The launching Intent
 * supplies the expected code ("otp") and the phone number. The user types the code one character
 * at a time into four fields, and it is checked locally before the new password is posted.
 * setOTPPage moves focus forward as each field fills, and isValidation gates the password length.
 * resetPassword sends the form through Volley and opens DashBoardActivity when the reply parses.
 * resendOTP asks the server for a fresh code and overwrites otp, so later comparisons use the
 * newest value; the shared RequestQueue is stopped in onDestroy.
 */
package com.lanratec.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanratec.utils.DialogUtil;
import com.lanratec.views.CustomButton;
import com.lanratec.views.CustomEditText;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.budania_learning_app.R;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity {
    TextView resendTvId;
    CustomEditText et_password;
    CustomButton resetBtn;
    ProgressDialog progress;
    RequestQueue queue;
    /**
     * Expected code. It is read from the Intent extra "otp" and overwritten by each successful
     * resend, then compared case-insensitively with the joined field contents.
     */
    String otp;
    private CustomEditText et_otp;
    private CustomEditText et_otp1;
    private CustomEditText et_otp2;
    private CustomEditText et_otp3;
    private String strE1, strE2, strE3, strE4, strE5, strE6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the
            // password and code are on screen.
            getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_reset_password);
        otp = getIntent().getStringExtra("otp");
        et_password = findViewById(R.id.passwordId);
        resendTvId = findViewById(R.id.resendTvId);
        resetBtn = findViewById(R.id.btn);
        // The dialog cannot be dismissed by the user, so it stays up until a response or error
        // callback dismisses it.
        progress = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        queue = Volley.newRequestQueue(this);
        et_otp = findViewById(R.id.et_otp);
        et_otp1 = findViewById(R.id.et_otp1);
        et_otp2 = findViewById(R.id.et_otp2);
        et_otp3 = findViewById(R.id.et_otp3);
        // Focus starts on the first field so typing flows left to right through the watchers set
        // up in setOTPPage.
        et_otp.requestFocus();
        resetBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The password rules are checked first; the code is compared only if they pass, so
                // a bad password shows its own error without a code check.
                if (ResetPasswordActivity.this.isValidation()) {
                    ResetPasswordActivity.this.strE1 = ResetPasswordActivity.this.et_otp.getText().toString().trim();
                    ResetPasswordActivity.this.strE2 = ResetPasswordActivity.this.et_otp1.getText().toString().trim();
                    ResetPasswordActivity.this.strE3 = ResetPasswordActivity.this.et_otp2.getText().toString().trim();
                    ResetPasswordActivity.this.strE4 = ResetPasswordActivity.this.et_otp3.getText().toString().trim();
                    // Joins the four trimmed fields in order; for example "1","2","3","4" gives
                    // "1234". An empty field simply drops out, so "1","","3","4" gives "134".
                    String final_otp = ResetPasswordActivity.this.strE1 + ResetPasswordActivity.this.strE2 + ResetPasswordActivity.this.strE3 + ResetPasswordActivity.this.strE4;
                    if (ResetPasswordActivity.this.otp.equalsIgnoreCase(final_otp)) {
                        ResetPasswordActivity.this.resetPassword();
                    } else {
                        Toasty.info(ResetPasswordActivity.this, "Please enter valid otp", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The watchers reference the four field views, so they are attached only after all four
        // are looked up above.
        setOTPPage();
        resendTvId.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ResetPasswordActivity.this.resendOTP();
            }
        });
    }

    /**
     * Posts the phone number from the Intent to the code endpoint and stores the returned
     * data.otp. A JSON parse failure or a Volley error shows a toast, and without a connection
     * DialogUtil's no-connection dialog is shown instead of sending.
     */
    private void resendOTP() {
        if (DialogUtil.checkInternetConnection(this)) {
            progress.show();
            StringRequest request = new StringRequest(Request.Method.POST, "https://service.example/proappapi/otp_cksend_big", new Listener<String>() {
                public void onResponse(String response) {
                    progress.dismiss();
                    try {
                        // Replacing otp here means a code from an earlier message no longer
                        // matches when the reset button is pressed.
                        otp = new JSONObject(response).getJSONObject("data").getString("otp");
                        Toasty.info(ResetPasswordActivity.this, "Password has been sent Please check your mobile", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progress.dismiss();
                        Toasty.info(ResetPasswordActivity.this, "Password check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    Log.d("VOLLEYERROR", String.valueOf(error.getMessage()));
                    progress.dismiss();
                    Toasty.info(ResetPasswordActivity.this, "Password check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }) {
                // Sent as form parameters; the phone is read from the Intent each time the request
                // body is built.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap();
                    map.put("phone", ResetPasswordActivity.this.getIntent().getStringExtra("phone"));
                    return map;
                }
            };
            queue.add(request);
            return;
        }
        DialogUtil.showNoConnectionDialog(this);
    }

    /**
     * Each StringBuilder acts as a marker of length 0 or 1 recording whether its field has already
     * taken its character and passed focus on. Only the first three fields get watchers, so focus
     * moves 1→2→3→4 and stops on the last field.
     */
    private void setOTPPage() {
        final StringBuilder strbuil1 = new StringBuilder();
        final StringBuilder strbuil2 = new StringBuilder();
        final StringBuilder strbuil3 = new StringBuilder();
        final StringBuilder strbuil4 = new StringBuilder();
        final StringBuilder strbuil5 = new StringBuilder();
        this.et_otp.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit clears the marker first, so onTextChanged can record the field again
                // and re-advance.
                if (strbuil1.length() == 1) {
                    strbuil1.deleteCharAt(0);
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Advances only when the marker is empty and the field holds exactly one
                // character. For example, typing "7" into an empty field records "7" and moves
                // focus to et_otp1; pasting "78" leaves length 2, so focus stays.
                if (strbuil1.length() == 0 & ResetPasswordActivity.this.et_otp.length() == 1) {
                    strbuil1.append(s);
                    ResetPasswordActivity.this.et_otp.clearFocus();
                    ResetPasswordActivity.this.et_otp1.requestFocus();
                    ResetPasswordActivity.this.et_otp1.setCursorVisible(true);
                }
            }

            public void afterTextChanged(Editable s) {
                // After a deletion the marker stays empty, so focus is pulled back to this field
                // for re-entry.
                if (strbuil1.length() == 0) {
                    ResetPasswordActivity.this.et_otp.requestFocus();
                }
            }
        });
        // Same marker pattern as the first field, handing focus from the second field to the
        // third.
        this.et_otp1.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (strbuil2.length() == 1) {
                    strbuil2.deleteCharAt(0);
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (strbuil2.length() == 0 & ResetPasswordActivity.this.et_otp1.length() == 1) {
                    strbuil2.append(s);
                    ResetPasswordActivity.this.et_otp1.clearFocus();
                    ResetPasswordActivity.this.et_otp2.requestFocus();
                    ResetPasswordActivity.this.et_otp2.setCursorVisible(true);
                }
            }

            public void afterTextChanged(Editable s) {
                if (strbuil2.length() == 0) {
                    ResetPasswordActivity.this.et_otp1.requestFocus();
                }
            }
        });
        // Same pattern again, handing focus from the third field to the last one.
        this.et_otp2.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (strbuil3.length() == 1) {
                    strbuil3.deleteCharAt(0);
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (strbuil3.length() == 0 & ResetPasswordActivity.this.et_otp2.length() == 1) {
                    strbuil3.append(s);
                    ResetPasswordActivity.this.et_otp2.clearFocus();
                    ResetPasswordActivity.this.et_otp3.requestFocus();
                    ResetPasswordActivity.this.et_otp3.setCursorVisible(true);
                }
            }

            public void afterTextChanged(Editable s) {
                if (strbuil3.length() == 0) {
                    ResetPasswordActivity.this.et_otp2.requestFocus();
                }
            }
        });
    }

    /**
     * Emptiness is judged on trimmed text, but the length limits use the untrimmed text, so
     * accepted lengths are 6 to 13 characters. For example, "  abc  " is non-empty after trimming
     * and has an untrimmed length of 7, so it passes.
     */
    private boolean isValidation() {
        String strPass = this.et_password.getText().toString().trim();
        if (TextUtils.isEmpty(strPass)) {
            Toasty.error(this, "Please Enter password", Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.et_password.getText().toString().length() > 13) {
            Toasty.error(this, "Password must be less 14", Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.et_password.getText().toString().length() >= 6) {
            return true;
        } else {
            Toasty.error(this, "Password must be greater than 5", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Posts phone, admin_id and the trimmed new password. Navigation happens only when the reply
     * contains both a message object and a data object; otherwise the server's message is shown.
     * Without a connection, the no-connection dialog is shown instead.
     */
    private void resetPassword() {
        if (DialogUtil.checkInternetConnection(this)) {
            progress.show();
            StringRequest request = new StringRequest(Request.Method.POST, "https://service.example/proappapi/reset_password_big", new Listener<String>() {
                public void onResponse(String response) {
                    Log.d("VolleyResponser", response);
                    progress.dismiss();
                    String message = "";
                    try {
                        JSONObject object = new JSONObject(response);
                        // If a key is missing, JSONException is thrown. The toast then shows the
                        // server message if it was read before the failure, or the initial empty
                        // text if it was not.
                        message = object.getJSONObject("message").getString("message");
                        // The returned object is unused; the call only requires "data" to be
                        // present before navigating.
                        object.getJSONObject("data");
                        ResetPasswordActivity.this.startActivity(new Intent(ResetPasswordActivity.this, DashBoardActivity.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progress.dismiss();
                        Toasty.info(ResetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new ErrorListener() {
                // Network and server errors only log and dismiss the dialog; the user sees no
                // message.
                public void onErrorResponse(VolleyError error) {
                    Log.d("VOLLEYERROR", String.valueOf(error.getMessage()));
                    progress.dismiss();
                }
            }) {
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap();
                    map.put("phone", ResetPasswordActivity.this.getIntent().getStringExtra("phone"));
                    // A fixed value, sent with every reset request.
                    map.put("admin_id", "55");
                    map.put("password", ResetPasswordActivity.this.et_password.getText().toString().trim());
                    return map;
                }
            };
            queue.add(request);
            return;
        }
        DialogUtil.showNoConnectionDialog(this);
    }

    @Override
    protected void onDestroy() {
        // Halts the dispatcher threads of the queue created in onCreate before the activity goes
        // away.
        queue.stop();
        super.onDestroy();
    }
}
