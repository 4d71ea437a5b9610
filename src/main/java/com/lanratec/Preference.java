/*
 * Wraps one private SharedPreferences file named by PREF_NAME, with string, long, int and boolean
 * setters and getters plus a session flag. Construct it with a Context before calling anything
 * else, because the constructor opens the store that every method reads and writes. Each setter
 * opens a fresh editor and calls apply, so the new value is visible to reads at once while the
 * disk write happens in the background.
 */
package com.lanratec;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

public class Preference extends AppCompatActivity {
    Context context;

    public static final String PREF_NAME = "pref";

    SharedPreferences preferences;
    public static final int MODE = Context.MODE_PRIVATE;

    /**
     * These keys are the literal strings stored on disk, so renaming one leaves data saved under
     * the old name unreachable.
     */
    public static final String LAST_UPDATED_DATE = "last_updated_date";
    public static final String MOBILE_NO = "Mobile_no";
    public static final String UNIQUE_USER_ID = "Unique_user_id";
    public static final String DOCTOR_NAME = "Doctor_name";
    public static final String PROFESSION = "Profession";
    public static final String VISIBLE = "Visible";
    public static final String INSERT_DATE = "insert_date";
    public static final String USER_NAME = "username";
    public static final String EMAIL = "email";
    public static final String NOTIFICATION_KEY = "Notification_key";
    public static final String TOKEN = "token";
    public static final String GOOGLE_PROFILE_IMAGE = "google_profile_image";



    public Preference(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREF_NAME, MODE);
    }

    /**
     * Replaced by each setter on every call, so it carries no state from one write to the next.
     */
    SharedPreferences.Editor mEditor;

    public void set(String key, String value) {
        mEditor = preferences.edit();
        mEditor.putString(key, value);
        mEditor.apply();
    }

    /**
     * The value must be non-null, because it is unboxed to a primitive when stored; setInt has the
     * same rule.
     */
    public void setLong(String key, Long value) {
        mEditor = preferences.edit();
        mEditor.putLong(key, value);
        mEditor.apply();
    }
    public void setInt(String key, Integer value) {
        mEditor = preferences.edit();
        mEditor.putInt(key, value);
        mEditor.apply();
    }

    /**
     * An absent key returns an empty string, not null.
     */
    public String get(String key) {
        return preferences.getString(key,"");
    }

    public Long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    /**
     * An absent key reads as 2, not 0, so a stored 2 cannot be told apart from a missing value.
     */
    public Integer getInt(String key) {
        return preferences.getInt(key, 2);
    }

    /**
     * Stores a boolean under any key, but isSession reads only the "ili" key.
     */
    public void setFirst(String key, boolean value) {
        mEditor = preferences.edit();
        mEditor.putBoolean(key, value);
        mEditor.apply();

    }
    /**
     * Removes every key in this file, including the session flag.
     */
    public void prefClear() {
        mEditor = preferences.edit();
        mEditor.clear();
        mEditor.apply();

    }




    /**
     * The session flag is kept under the fixed key "ili" and reads false until setSession has been
     * called.
     */
    public boolean isSession(){
        return preferences.getBoolean("ili",false);
    }
    public void setSession(boolean session){
        preferences.edit().putBoolean("ili",session).apply();
    }
}
