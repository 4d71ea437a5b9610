/*
 * Confirms a phone number with a four-digit OTP, then registers and logs in the user. The expected
 * code arrives as the "otp" intent extra, and hitOtpApi replaces it when the user asks for a
 * resend. Digits come from four single-character fields, typed by hand or filled by a local "otp"
 * broadcast. verifyOTP joins the digits and, on a match, calls hitRegisterApi. A successful
 * registration stores the returned account values and chains into hitLoginAPI, which stores the
 * session ids and opens DashBoardActivity in a cleared task. Phone, password, name and email for
 * the requests are all read from the launching intent.
 */
package com.lanratec.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanratec.Preference;
import com.lanratec.common.SharedPrefManager;
import com.lanratec.common.UtilFunctions;
import com.lanratec.utils.DialogUtil;
import com.lanratec.views.CustomEditText;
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

public class OTPVerificationActivity extends AppCompatActivity {
    private CustomEditText et_otp;
    private CustomEditText et_otp1,et_otp2,et_otp3;
    private String strE1,strE2,strE3,strE4,strE5,strE6;
    private String insertId="";
    private String userName="";
    private String passWord="";
    CustomTextView btn;
    TextView resendTvId;
    Context context;

    /**
     * otp holds the code the entered digits must match; it starts as the "otp" intent extra and is
     * overwritten on each successful resend.
     */
    String otp,text;
    EditText editText;
    EditText editTextId;
    TextView tv;
    boolean delete=false;

    Preference preference;
    /**
     * One dialog is shared by hitOtpApi and hitRegisterApi; hitLoginAPI builds its own local one.
     */
    ProgressDialog progress;
    private String admin_id;
    /**
     * Filled by token() in onCreate, before any button can trigger the login request that sends
     * it.
     */
    private String device_id="";
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays, so OTP digits
        // on this screen are not captured.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_otpverification);
        otp = getIntent().getStringExtra("otp");
        editTextId = findViewById(R.id.editTextId);
        btn = findViewById(R.id.btn);
        tv = findViewById(R.id.tv);
        et_otp =  findViewById(R.id.et_otp);
        et_otp1 =  findViewById(R.id.et_otp1);
        et_otp2 =  findViewById(R.id.et_otp2);
        et_otp3 =  findViewById(R.id.et_otp3);
        et_otp.requestFocus();
        resendTvId = findViewById(R.id.resendTvId);
        tv.setText("We have send the OTP "+ getIntent().getStringExtra("PhoneNumber") + " will apply auto to the fields");
        context = this;
        progress = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        preference = new Preference(context);
        queue= Volley.newRequestQueue(context);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                verifyOTP();
            }
        });

        resendTvId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hitOtpApi();


            }
        });

        // token() runs before any request can fire, and the watchers are attached before the
        // receiver can fill fields, so filled digits also move focus.
        token();
        setOTPPage();
        // Registered with the same receiver instance that onDestroy unregisters, which keeps the
        // pair matched.
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
    }

    // SmsReceiver's local "otp" broadcast: the first four digits of "otp_no" fill the OTP fields.
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String otp_no = intent.getStringExtra("otp_no");
            // A null or shorter string is ignored and characters after the fourth are dropped; for
            // "482913" the fields get 4, 8, 2 and 9 in order.
            if (otp_no != null && otp_no.length() >= 4) {
                et_otp.setText(otp_no.substring(0, 1));
                et_otp1.setText(otp_no.substring(1, 2));
                et_otp2.setText(otp_no.substring(2, 3));
                et_otp3.setText(otp_no.substring(3, 4));
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistered before the queue stops, so no broadcast reaches fields of a destroyed
        // screen.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
        queue.stop();
        super.onDestroy();
    }


    // Moves focus to the next OTP field once a digit has been entered.
    private void setOTPPage() {
        // Each builder works as a flag for one field: empty means that field has no digit yet, and
        // one character means it holds one.
        StringBuilder sb1 = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        StringBuilder sb3 = new StringBuilder();
        StringBuilder sb4 = new StringBuilder();
        StringBuilder sb5 = new StringBuilder();


        et_otp.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "7" into an empty field: beforeTextChanged finds sb1 empty and does
                // nothing, this branch records "7" and moves focus on, and afterTextChanged sees
                // sb1 non-empty so focus stays moved.
                if (sb1.length() == 0 & et_otp.length() == 1) {
                    sb1.append(s);
                    et_otp.clearFocus();
                    et_otp1.requestFocus();
                    et_otp1.setCursorVisible(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // On deleting the digit, the flag is cleared here first, so afterTextChanged sees
                // it empty and pulls focus back to this field.
                if (sb1.length()==1){
                    sb1.deleteCharAt(0);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

                if (sb1.length()==0){
                    et_otp.requestFocus();
                }
            }
        });

        // The second and third fields follow the same pattern; the last field has no watcher, so
        // focus stays there after its digit.
        et_otp1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sb2.length() == 0 & et_otp1.length() == 1) {
                    sb2.append(s);
                    et_otp1.clearFocus();
                    et_otp2.requestFocus();
                    et_otp2.setCursorVisible(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (sb2.length()==1){
                    sb2.deleteCharAt(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb2.length()==0){
                    et_otp1.requestFocus();
                }
            }
        });

        et_otp2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sb3.length() == 0 & et_otp2.length() == 1) {
                    sb3.append(s);
                    et_otp2.clearFocus();
                    et_otp3.requestFocus();
                    et_otp3.setCursorVisible(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (sb3.length()==1){
                    sb3.deleteCharAt(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb3.length()==0){
                    et_otp2.requestFocus();
                }
            }
        });

    }

  private void hitOtpApi(){

      if (!DialogUtil.checkInternetConnection(context)) {
          DialogUtil.showNoConnectionDialog(context);
          return;
      }

      // Shows the shared dialog; both response paths and the error path dismiss it.
      progress.show();
      StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lms-portal.example/proappapi/otp_cksend_big", new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {


              progress.dismiss();
              try {
                  JSONObject obj = new JSONObject(response);
                  JSONObject jsonObject = obj.getJSONObject("data");

                  // Replacing otp means a code from an earlier send no longer passes verifyOTP.
                  otp =jsonObject.getString("otp");

                  Toasty.info(context,"Password has been sent Please check your mobile",Toast.LENGTH_SHORT).show();

              } catch (JSONException e) {
                  e.printStackTrace();


                  progress.dismiss();

              }

          }
      }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {

              Log.d("VOLLEYERROR",String.valueOf(error.getMessage()));
              progress.dismiss();

          }
      }) {
          @Override
          protected Map<String, String> getParams() throws AuthFailureError {
              Map<String, String> params = new HashMap<>();
              // The resend goes to the same phone number the screen was opened with.
              params.put("phone", getIntent().getStringExtra("PhoneNumber"));
              return params;
          }
      };
      queue.add(stringRequest);

    }



  private void verifyOTP() {

      // Each field is trimmed before joining, so a field holding only spaces adds nothing to the
      // entered code.
      strE1 =et_otp.getText().toString().trim();
      strE2 =  et_otp1.getText().toString().trim();
      strE3 =  et_otp2.getText().toString().trim();
      strE4 =  et_otp3.getText().toString().trim();

      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(strE1);
      stringBuilder.append(strE2);
      stringBuilder.append(strE3);
      stringBuilder.append(strE4);
      // With fields "1", "2", "3" and "4", strEntered is "1234".
      String strEntered = stringBuilder.toString();

      // A case-insensitive match starts registration; any other value shows the invalid-OTP toast
      // and sends nothing.
      if(otp.equalsIgnoreCase(strEntered)){
          hitRegisterApi();
      }
      else{
          progress.dismiss();
          Toasty.info(context,"Please enter valid OTP",Toast.LENGTH_SHORT).show();
      }



    }

  /**
   * Registers the account, saves the returned id, username, password and admin_id, then logs in
   * with hitLoginAPI.
   */
  private void hitRegisterApi() {


      if (!DialogUtil.checkInternetConnection(context)) {
          DialogUtil.showNoConnectionDialog(context);
          return;
      }


      progress.show();
      StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lms-portal.example/proappapi/user_register_big", new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {


              progress.dismiss();
              try {
                  JSONObject obj = new JSONObject(response);
                  JSONObject jsonObject = obj.getJSONObject("data");


                  insertId= jsonObject.getString("last_inserted_id");

                  userName= jsonObject.getString("username");

                  passWord= jsonObject.getString("password");

                  admin_id =jsonObject.getString("admin_id");



                  // The four values are written before hitLoginAPI is called, so they are already
                  // stored whether or not the login succeeds.
                  SharedPrefManager.SetPreferences(context,"last_inserted_id",insertId);
                  SharedPrefManager.SetPreferences(context,"username",userName);
                  SharedPrefManager.SetPreferences(context,"password",passWord);
                  SharedPrefManager.SetPreferences(context,"admin_id",admin_id);

                  hitLoginAPI();

              } catch (JSONException e) {
                  e.printStackTrace();


                  progress.dismiss();
                  // Any JSON failure, including a response without a "data" object, shows this
                  // same message.
                  Toasty.info(context,"Your mobile number is already exist.", Toast.LENGTH_SHORT).show();

              }

          }
      }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {

              progress.dismiss();
              Log.d("VOLLEYERROR",String.valueOf(error.getMessage()));
              Toasty.info(context,""+error.toString(), Toast.LENGTH_SHORT).show();

          }
      }) {
          @Override
          protected Map<String, String> getParams() throws AuthFailureError {
              // admin_id is the fixed "55" and last_name is sent empty; the other fields are
              // copied from the launching intent's extras.
              Map<String, String> params = new HashMap<>();
              params.put("admin_id", "55");
              params.put("username", getIntent().getStringExtra("userName"));
              params.put("email", getIntent().getStringExtra("Email"));
              params.put("first_name", getIntent().getStringExtra("fullName"));
              params.put("last_name", "");
              params.put("phone", getIntent().getStringExtra("PhoneNumber"));
              params.put("password", getIntent().getStringExtra("Password"));

              return params;
          }
      };
      queue.add(stringRequest);



    }

    private void hitLoginAPI() {
        if (!DialogUtil.checkInternetConnection(context)) {
            DialogUtil.showNoConnectionDialog(context);
            return;
        }

        // This local dialog shadows the shared field, so login has its own spinner, separate from
        // the one registration just closed.
        final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Loading !! Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://lms-portal.example/proappapi/user_login_big1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress.dismiss();
                        String message_res = "";
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // The status, message and data objects are all required; message is
                            // read before data, so a response that fails only at data still has
                            // its text for the catch toast.
                            JSONObject status = jsonObject.getJSONObject("status");
                            JSONObject message = jsonObject.getJSONObject("message");
                            message_res = message.getString("message");
                            JSONObject data = jsonObject.getJSONObject("data");

                            String status_res = status.getString("status");
                            // Only the status string "1", compared ignoring case, counts as
                            // success; any other value shows the server's message.
                            if (status_res.equalsIgnoreCase("1")) {

                                SharedPreferences.Editor editor = getSharedPreferences("ActivityPREF", MODE_PRIVATE).edit();

                                editor.putBoolean("activity_executed", true);
                                // commit writes synchronously, so the flag is stored before the
                                // dashboard starts.
                                editor.commit();


                                String userId = data.getString("id");
                                // Reading token makes its presence mandatory; a response without
                                // it throws into the catch and skips storing the session.
                                data.getString("token");
                                String adminId = data.getString("admin_id");

                                SharedPrefManager.SetPreferences(context,"key_sharedPref_userID",userId);
                                SharedPrefManager.SetPreferences(context,"key_sharedPref_adminID",adminId);
                                SharedPrefManager.SetPreferences(context,"key_sharedPref_password",data.getString("password"));
                                SharedPrefManager.SetPreferences(context,"key_sharedPref_userName",data.getString("username"));

                                preference.setSession(true);

                                Toasty.success(context,"Successfully login..", Toast.LENGTH_SHORT).show();


                                Intent intent = new Intent(context, DashBoardActivity.class);
                                // CLEAR_TASK with NEW_TASK starts the dashboard in a fresh task,
                                // so Back cannot return to the OTP or registration screens.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                Toasty.info(context, message_res, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If parsing failed before message was read, message_res is still the
                            // empty string set above.
                            Toasty.info(context, message_res, Toast.LENGTH_SHORT).show();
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
                params.put("admin_id", "55");
                params.put("phone", getIntent().getStringExtra("PhoneNumber"));
                params.put("password", getIntent().getStringExtra("Password"));
                // token_device carries the ANDROID_ID that token() read in onCreate.
                params.put("token_device", device_id);

                return params;
            }
        };

        queue.add(stringRequest);



    }

    private void token(){

        // ANDROID_ID is the platform's per-device identifier for this app's signing key and user.
        device_id = Settings.Secure.
                getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }



}
