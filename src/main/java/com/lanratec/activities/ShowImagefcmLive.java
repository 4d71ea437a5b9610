/*
 * Extends the chat screen for one live class. It sets the studio id and a "_live" key suffix
 * before the parent setup runs, swaps in the live row adapter, and has a WebView load the
 * studio_embed_link page with JavaScript on.
 */
package com.lanratec.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanratec.adapter_class.MyAdapterLive;
import com.budania_learning_app.R;

/**
 * The live class room: the stream of "studio_embed_link" above the live chat of "studio_id",
 * where the live user posts.
 */
public class ShowImagefcmLive extends ShowImagefcm implements MyAdapterLive.customListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These values must be set before super.onCreate, which builds the adapter and sends the
        // first fetch using them.
        studioId = getIntent().getStringExtra("studio_id");
        keySuffix = "_live";
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.toolbarText)).setText("Live Class");
        WebView webView = findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("studio_embed_link"));
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        MyAdapterLive adapter = new MyAdapterLive(context, uploads);
        adapter.setCustomButtonListner(this);
        return adapter;
    }
}
