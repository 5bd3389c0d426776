/*
 * Checks the privacy consent screen for both answers. The content text carries a PrivacyLinkSpan
 * over the policy title, and clicking it opens WebActivity on the bundled policy page. Agreeing
 * clears the static CodeConfig.needPrivacyConsent and finishes the screen. Declining sets the
 * flag, sends the user to the home screen and finishes.
 */
package com.example.simplecalculate.ui.activity;

import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuidePrivacyActivityTest {
    @Test
    public void linkOpensPolicyAndAgreeClearsConsent() {
        CodeConfig.needPrivacyConsent = true;
        GuidePrivacyActivity activity = Robolectric.buildActivity(GuidePrivacyActivity.class).setup().get();
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.privacy_content)).getText();
        // Takes the first PrivacyLinkSpan in the text; the assertion checks that it covers exactly
        // the policy title string.
        PrivacyLinkSpan link = text.getSpans(0, text.length(), PrivacyLinkSpan.class)[0];
        assertEquals(activity.getString(R.string.privacy_title),
                text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // onClick is called with a null view, and the launch checked below still happens.
        link.onClick(null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/privacy.html", web.getStringExtra("url"));

        activity.findViewById(R.id.privacy_agree).performClick();
        assertFalse(CodeConfig.needPrivacyConsent);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineKeepsConsentAndGoesHome() {
        // The flag starts false, so the later assertion shows that declining sets it to true
        // rather than leaving it as it was.
        CodeConfig.needPrivacyConsent = false;
        GuidePrivacyActivity activity = Robolectric.buildActivity(GuidePrivacyActivity.class).setup().get();
        activity.findViewById(R.id.privacy_disagree).performClick();
        assertTrue(CodeConfig.needPrivacyConsent);
        // Going home uses an intent with CATEGORY_HOME, which leaves the app instead of going back
        // to the guide.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
