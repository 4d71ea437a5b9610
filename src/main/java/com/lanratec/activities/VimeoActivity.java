/*
 * Shows one video page in a WebView under a toolbar titled "Video", with the window flagged secure
 * so its content is kept out of screenshots and screen recordings. All the setup happens in
 * onCreate. The toolbar's back icon only finishes the activity.
 */
package com.lanratec.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.budania_learning_app.R;

/**
 * Plays the video whose link comes in the "uri" extra (or "video_url") in a WebView.
 */
public class VimeoActivity extends AppCompatActivity {
    Toolbar toolbar;
    ImageView backicon;
    TextView textView;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // This flag is applied only on API 11 and above, and it is set before the layout is
            // inflated.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_vimeo);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backicon = findViewById(R.id.imageView);
        textView = findViewById(R.id.toolbarText);
        textView.setText("Video");
        webView = findViewById(R.id.webView);
        // A WebView runs no page scripts by default, so a player page that needs JavaScript would
        // not work without this.
        webView.getSettings().setJavaScriptEnabled(true);
        String uri = getIntent().getStringExtra("uri");
        // The "uri" extra wins, and "video_url" is read only when "uri" is missing.
        webView.loadUrl(uri != null ? uri : getIntent().getStringExtra("video_url"));
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
