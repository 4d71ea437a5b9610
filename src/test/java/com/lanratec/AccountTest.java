/*
 * Robolectric tests that drive the account screens end to end against the backend that startDevice
 * brings up. They read results from toasts, stored preferences, dialogs and the intents each
 * screen starts. Screens are opened from the intents the app sends, so a check on the next screen
 * holds only once the previous screen has started it. Toasts checked right after a click come from
 * checks made on the screen itself. Toasts behind waitFor need the main looper to run until the
 * backend's answer arrives.
 */
package com.lanratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.android.volley.NetworkDispatcher;
import com.budania_learning_app.R;
import com.lanratec.activities.DashBoardActivity;
import com.lanratec.activities.ForgotPasswordActivity;
import com.lanratec.activities.LoginActivity;
import com.lanratec.activities.OTPVerificationActivity;
import com.lanratec.activities.RegisterActivity;
import com.lanratec.activities.ResetPasswordActivity;
import com.lanratec.common.SharedPrefManager;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 1 to 7: start, OTP by SMS, login, sign up, OTP check, forgot and reset password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {
    /**
     * The Robolectric application that provides the intents, preferences and system services the
     * tests use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() throws Exception {
        // Runs before each test: it brings up the backend once per run and sets the device id to
        // "device-a".
        startDevice("device-a");
    }

    @After
    public void currentVersion() {
        // Runs after each test, so a version set by one test does not reach the tests after it.
        System.clearProperty("standin.version");
    }

    @Test
    public void splashOpensLoginOrShowsTheUpdateDialog() throws Exception {
        // With no version property set, the splash screen goes on to the login screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        openNext(LoginActivity.class);

        // Setting the version to "3" makes the splash screen show the update dialog instead. That
        // dialog appears only after the looper has run, hence waitFor.
        System.setProperty("standin.version", "3");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("New Version Available...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void splashWithoutNetworkShowsNoConnectionAndGoesOn() throws Exception {
        // No active network makes checkInternetConnection false, so the splash screen shows its
        // alert at once but still starts login.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle());
        openNext(LoginActivity.class);
    }

    @Test
    public void smsOtpFillsTheFourFields() throws Exception {
        // The screen is opened expecting code "4821", and an SMS carrying it is broadcast. The
        // test waits for the last field, then expects one digit per field; for example, position 2
        // gives "2" in et_otp2.
        OTPVerificationActivity otp = open(new Intent(app, OTPVerificationActivity.class).putExtra("otp", "4821"));
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{smsPdu("Your OTP is 4821")}));
        waitFor(() -> text(otp.getWindow().getDecorView(), R.id.et_otp3).length() > 0);
        int[] fields = {R.id.et_otp, R.id.et_otp1, R.id.et_otp2, R.id.et_otp3};
        for (int i = 0; i < 4; i++) {
            assertEquals("4821".substring(i, i + 1), text(otp.getWindow().getDecorView(), fields[i]));
        }
    }

    @Test
    public void loginChecksFieldsThenReachesDashboard() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_login);
        // An empty form fails on the screen itself, so the toast is read without waiting.
        assertEquals("Please Enter Phone Number", toast());
        type(login, R.id.edt_userID, "9876543210");
        type(login, R.id.edt_password, "wrong123");
        click(login, R.id.tv_login);
        // A wrong password is rejected only by the backend, so its toast needs waitFor.
        assertTrue(waitFor(() -> "Invalid phone number or password".equals(toast())));
        type(login, R.id.edt_password, "secret123");
        click(login, R.id.tv_login);
        openNext(DashBoardActivity.class);
        // A good login sets the session, stores user id "1" and, a little later, a non-empty
        // "noti_token".
        assertTrue(new Preference(app).isSession());
        assertEquals("1", SharedPrefManager.getPreferences(app, "key_sharedPref_userID"));
        assertTrue(waitFor(() -> !SharedPrefManager.getPreferences(app, "noti_token").isEmpty()));

        // With the session now set, a fresh login screen goes straight to the dashboard.
        Robolectric.buildActivity(LoginActivity.class).setup();
        openNext(DashBoardActivity.class);
    }

    @Test
    public void loginLinksOpenForgotSignUpAndCall() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forgot_password);
        // openNext takes each started screen off the queue, so the next check sees only the
        // following one.
        openNext(ForgotPasswordActivity.class);
        click(login, R.id.signup_tv);
        openNext(RegisterActivity.class);
        // The call link starts an ACTION_CALL intent, and the permission is granted here before
        // the click.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(login, R.id.phonecallId);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100000", call.getDataString());
    }

    @Test
    public void signUpVerifiesOtpThenLogsTheNewUserIn() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edt_userID, "asha");
        type(register, R.id.full_name, "Asha Rao");
        type(register, R.id.edt_phone_number, "9876543210");
        type(register, R.id.password, "asha1234");
        click(register, R.id.checkbox);
        // Counted before the sign-up click, so the later check shows the round trip left no extra
        // request queue running.
        long queues = requestQueues();
        click(register, R.id.signUpBtn);
        // The first number is already on the backend, so sign-up stops with this toast.
        assertTrue(waitFor(() -> "Phone number is already exist..".equals(toast())));

        type(register, R.id.edt_phone_number, "9000000001");
        click(register, R.id.signUpBtn);
        Intent toOtp = nextScreen();
        String otp = toOtp.getStringExtra("otp");
        // The OTP travels in the intent's "otp" extra as exactly four digits.
        assertTrue(otp.matches("\\d{4}"));
        assertEquals(queues, requestQueues());
        OTPVerificationActivity check = open(toOtp);
        // Picks a code that surely differs: "2222" when the real one is "1111", otherwise "1111".
        String wrong = otp.equals("1111") ? "2222" : "1111";
        enterOtp(check, wrong);
        click(check, R.id.btn);
        // Read without waiting, so a wrong code is caught on the screen itself.
        assertEquals("Please enter valid OTP", toast());
        enterOtp(check, otp);
        click(check, R.id.btn);
        openNext(DashBoardActivity.class);
        // Success logs the new user in, storing the chosen user name and a session.
        assertEquals("asha", SharedPrefManager.getPreferences(app, "key_sharedPref_userName"));
        assertTrue(new Preference(app).isSession());
    }

    @Test
    public void forgotAndResetChangeThePasswordLoginAccepts() throws Exception {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.edt_phone_number, "91234");
        click(forgot, R.id.btn);
        // A five-digit number is refused on the screen.
        assertEquals("Please Enter valid Phone Number", toast());
        type(forgot, R.id.edt_phone_number, "9123456780");
        click(forgot, R.id.btn);
        Intent toReset = nextScreen();
        // The reset screen gets the phone number and the OTP through its intent.
        assertEquals("9123456780", toReset.getStringExtra("phone"));
        String otp = toReset.getStringExtra("otp");
        ResetPasswordActivity reset = open(toReset);
        type(reset, R.id.passwordId, "newpass99");
        // The new password is typed first, yet the wrong code must still block the reset.
        enterOtp(reset, otp.equals("1111") ? "2222" : "1111");
        click(reset, R.id.btn);
        assertEquals("Please enter valid otp", toast());
        enterOtp(reset, otp);
        click(reset, R.id.btn);
        openNext(DashBoardActivity.class);
        // The reset screen is still alive after the dashboard opens, so its resend link can be
        // clicked; the backend's answer comes back as a toast.
        click(reset, R.id.resendTvId);
        assertTrue(waitFor(() -> "Password has been sent Please check your mobile".equals(toast())));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_userID, "9123456780");
        type(login, R.id.edt_password, "pass4567");
        click(login, R.id.tv_login);
        // The old password now fails and the new one logs in, which shows the reset reached the
        // backend.
        assertTrue(waitFor(() -> "Invalid phone number or password".equals(toast())));
        type(login, R.id.edt_password, "newpass99");
        click(login, R.id.tv_login);
        openNext(DashBoardActivity.class);
    }

    @Test
    public void fieldChecksShowEachMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds a phone number, a password and the expected toast, in the order the login
        // checks run. A 14-character password is already too long, and a 5-character one too
        // short.
        String[][] loginCases = {{"98765", "", "Please Enter valid Phone Number"}, {"9876543210", "", "Please Enter password"},
                {"9876543210", "12345678901234", "Password must be less 14"}, {"9876543210", "12345", "Password must be greater than 5"}};
        for (String[] c : loginCases) {
            type(login, R.id.edt_userID, c[0]);
            type(login, R.id.edt_password, c[1]);
            click(login, R.id.tv_login);
            assertEquals(c[2], toast());
        }
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.signUpBtn);
        assertEquals("Please Enter user name", toast());
        type(register, R.id.edt_userID, "asha");
        click(register, R.id.signUpBtn);
        assertEquals("Please Enter Full name", toast());
        type(register, R.id.full_name, "Asha Rao");
        type(register, R.id.edt_phone_number, "9000000002");
        type(register, R.id.password, "asha1234");
        click(register, R.id.signUpBtn);
        // Every field is filled except the terms checkbox, which stays unticked.
        assertEquals("Please allow terms and condition", toast());
        // Opened with only an OTP extra; a 5-character password is still refused.
        ResetPasswordActivity reset = open(new Intent(app, ResetPasswordActivity.class).putExtra("otp", "1234"));
        type(reset, R.id.passwordId, "12345");
        click(reset, R.id.btn);
        assertEquals("Password must be greater than 5", toast());
        assertNotEquals(ResetPasswordActivity.class.getName(), String.valueOf(shadowOf(app).peekNextStartedActivity()));
    }

    /** Volley's network threads alive: a request queue started and not stopped holds four. */
    static long requestQueues() {
        // Uses integer division: 8 dispatcher threads give 2 queues, and 5 give 1.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count() / 4;
    }

    /**
     * Types one character of otp into each of the four fields in order; otp needs at least four
     * characters, or substring throws.
     */
    static void enterOtp(android.app.Activity screen, String otp) {
        int[] fields = {R.id.et_otp, R.id.et_otp1, R.id.et_otp2, R.id.et_otp3};
        for (int i = 0; i < 4; i++) {
            type(screen, fields[i], otp.substring(i, i + 1));
        }
    }

    /** A GSM SMS-DELIVER PDU from 5550100123 with the body in the 7-bit alphabet. */
    static byte[] smsPdu(String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // These fixed bytes come before the body; only the length byte and the packed text vary.
        byte[] head = {0x00, 0x04, 0x0A, (byte) 0x81, 0x55, 0x05, 0x01, 0x10, 0x32, 0x00, 0x00, 0x62, 0x21, 0x71, 0x41, 0x10, 0x00, 0x00};
        pdu.write(head, 0, head.length);
        // The length counts characters (septets), not packed bytes, and write keeps only its low 8
        // bits.
        pdu.write(body.length());
        int bits = 0, acc = 0;
        for (char c : body.toCharArray()) {
            // Each character's low 7 bits go in above the bits still waiting in acc.
            acc |= (c & 0x7f) << bits;
            // Whole bytes are written lowest first and shifted out, and fewer than 8 leftover bits
            // stay in acc. For "Yo": 'Y' (0x59) leaves 7 bits; then 'o' (0x6F) makes acc 0x37D9,
            // so 0xD9 is written and 6 bits (0x37) remain.
            for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) {
                pdu.write(acc & 0xff);
            }
        }
        // Flushes the last partial byte. "Your OTP is 4821" is 16 characters, or 112 bits, so it
        // ends on a byte boundary and needs no flush.
        if (bits > 0) {
            pdu.write(acc & 0xff);
        }
        return pdu.toByteArray();
    }
}
