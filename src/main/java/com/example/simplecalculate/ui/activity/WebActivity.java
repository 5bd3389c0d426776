/*
 * Reads two string extras from the launching intent in onCreate, putting one on the toolbar and
 * loading the other in the WebView; the toolbar's navigation tap goes to a DispatchClickListener.
 */
package com.example.simplecalculate.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.DispatchClickListener;

/** Shows a page of the app's assets: the intent's "title" over its "url". */
public class WebActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because findViewById searches only the content view and
        // gives null before it exists.
        setContentView(R.layout.activity_web);
        Toolbar toolbar = findViewById(R.id.web_toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationOnClickListener(new DispatchClickListener(5, this));
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
