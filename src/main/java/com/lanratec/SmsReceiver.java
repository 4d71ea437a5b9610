/*
 * Turns each incoming SMS into a local "otp" broadcast within the app. The broadcast carries the
 * sender and the digits of the message, so a screen that listens for that action can read a code.
 * Each PDU in the extras becomes its own broadcast. Any exception while parsing is logged and
 * skips the remaining PDUs.
 */
package com.lanratec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle intentExtras = intent.getExtras();
        if (intentExtras != null) {
            try {
                Object[] pdus = (Object[]) intentExtras.get("pdus");
                for (int i = 0; i < pdus.length; i++) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String number = smsMessage.getDisplayOriginatingAddress();
                    // Both message and otp_no keep only the digits, so a body of "Code 4821
                    // expires" yields "4821" in each.
                    String message = smsMessage.getDisplayMessageBody().replaceAll("\\D", "");
                    String otp_no = smsMessage.getMessageBody().replaceAll("[^0-9]", "");

                    Intent otpIntent = new Intent("otp");
                    otpIntent.putExtra("message", message);
                    otpIntent.putExtra("number", number);
                    // otp_no is always put into the intent, as an empty string when the body held
                    // no digits.
                    if(!TextUtils.isEmpty(otp_no)) {
                        otpIntent.putExtra("otp_no", otp_no);
                    }
                    else
                    {
                        otpIntent.putExtra("otp_no", "");

                       }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);



                }
            } catch (Exception e) {
                Log.e("SmsReceiver", "Exception smsReceiver" + e);
            }
        }
    }
}
