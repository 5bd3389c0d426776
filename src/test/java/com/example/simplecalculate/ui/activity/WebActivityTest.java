/*
 * Opens WebActivity with a title and a bundled asset URL. It checks that the toolbar shows the
 * title, that the WebView was asked to load that URL, and that the toolbar's navigation button
 * finishes the activity.
 */
package com.example.simplecalculate.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.example.simplecalculate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Test
    public void showsTheAssetPageAndClosesFromTheToolbar() throws Exception {
        String url = "file:///android_asset/AdDec.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "Ad description").putExtra("url", url);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.web_toolbar);
        assertEquals("Ad description", toolbar.getTitle().toString());
        // The shadow WebView records the URL rather than rendering it, so the asset's contents are
        // checked separately by reading the file below.
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        try (InputStream page = activity.getAssets().open("AdDec.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>Ad description</h2>"));
        }

        // The navigation button is reached by type rather than by id, by clicking each ImageButton
        // child of the toolbar.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
