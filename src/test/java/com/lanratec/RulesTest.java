/*
 * Checks small rules directly, without screens or a backend: Preference's defaults and prefClear,
 * SmsReceiver turning received messages into local "otp" broadcasts, and Dateformate's date
 * conversion.
 */
package com.lanratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanratec.beans.Dateformate;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the jobs rest on: Preference's defaults and clearing, SmsReceiver's OTP extraction,
 * Dateformate.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void preferenceDefaultsAndClearEndingTheSession() {
        Preference preference = new Preference(app);
        // A missing int key reads as 2 and a missing string key as "".
        assertEquals(Integer.valueOf(2), preference.getInt("missing"));
        assertEquals("", preference.get("missing"));
        preference.setSession(true);
        preference.set(Preference.USER_NAME, "ravi");
        // prefClear removes both the session flag and the stored values.
        preference.prefClear();
        assertFalse(preference.isSession());
        assertEquals("", preference.get(Preference.USER_NAME));
    }

    @Test
    public void smsReceiverKeepsDigitsOnlyAndSkipsMissingPdus() {
        List<Intent> otps = new ArrayList<>();
        // A local receiver on the "otp" action records every broadcast, so the test can count and
        // inspect them.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                otps.add(intent);
            }
        }, new IntentFilter("otp"));
        SmsReceiver receiver = new SmsReceiver();
        // Two messages in one intent give one broadcast each: "Code 12-34." keeps only its digits,
        // "1234", and "Hello" gives an otp_no that is present but empty. The next intent has no
        // pdus and adds nothing, which is why two are expected.
        receiver.onReceive(app, new Intent().putExtra("pdus", new Object[]{AccountTest.smsPdu("Code 12-34."), AccountTest.smsPdu("Hello")}));
        receiver.onReceive(app, new Intent().putExtra("other", "x"));
        // Local broadcasts are delivered through the main looper, so it is idled before the list
        // is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, otps.size());
        assertEquals("1234", otps.get(0).getStringExtra("otp_no"));
        assertEquals("5550100123", otps.get(0).getStringExtra("number"));
        assertTrue(otps.get(1).hasExtra("otp_no"));
        assertEquals("", otps.get(1).getStringExtra("otp_no"));
    }

    @Test
    public void dateformateTurnsChatTimeIntoDayMonthYear() {
        // "2027-01-05 11:59:00 PM" becomes "05-01-2027"; text that does not parse is returned
        // unchanged.
        assertEquals("05-01-2027", Dateformate.parseDateToddMMyyyy("2027-01-05 11:59:00 PM"));
        assertEquals("not a time", Dateformate.parseDateToddMMyyyy("not a time"));
    }
}
