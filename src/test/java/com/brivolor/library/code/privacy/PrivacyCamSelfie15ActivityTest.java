/*
 * Checks the privacy and help screens: which asset page each WebView loads, and where the links in
 * the privacy text lead. The first test enters from the settings preference. The second starts the
 * privacy screen directly, taps its terms and policy links through their ClickableSpans, and opens
 * the help screen from each resulting intent to check its title and page. It then starts the
 * camera, after which a new privacy screen finishes while it is being created.
 */
package com.brivolor.library.code.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;
import com.selsavik.hd.camera.selfie.pro.ui.CameraMainSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.ui.SettingsCamSelfie15Activity;
import com.selsavik.hd.camera.selfie.pro.ui.SettingsCamSelfie15ActivityTest;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyCamSelfie15ActivityTest {

    /** The page a WebView of this activity loaded; it must be an asset of the app holding this text. */
    static void assertShowsPage(Activity activity, String asset, String text) throws Exception {
        // The WebView shadow only records the last URL loaded; the asset is then opened to check
        // that it holds the given text.
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/" + asset, shadowOf(webView).getLastLoadedUrl());
        try (InputStream in = activity.getAssets().open(asset)) {
            // With the \A delimiter, Scanner returns the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains(text));
        }
    }

    /** Taps the link over this phrase of the text, as LinkMovementMethod does. */
    static void tapLink(TextView text, String phrase) {
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(phrase);
        // Exactly one ClickableSpan must cover the phrase's characters. Calling its onClick does
        // what a tap routed by LinkMovementMethod would do.
        ClickableSpan[] links = spanned.getSpans(at, at + phrase.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
    }

    @Test
    public void settingsOpensThePrivacyPage() throws Exception {
        SettingsCamSelfie15Activity settings = SettingsCamSelfie15ActivityTest.openSettings(false);
        SettingsCamSelfie15ActivityTest.tap(settings, "preference_privacy_policy");
        Intent intent = TestSupport.nextStarted(settings);
        Activity page = Robolectric.buildActivity(PrivacyDetailCamSelfie15Activity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertShowsPage(page, "x_privacy.html", "Privacy policy");
    }

    @Test
    public void privacyScreenOpensTheTwoHelpPagesAndStartsTheCamera() throws Exception {
        // nothing in the app starts this screen; it is started here as its own intent would be
        Activity privacy = Robolectric.buildActivity(PrivacyCamSelfie15Activity.class).setup().get();
        TextView text = privacy.findViewById(R.id.privacy_text);
        TestSupport.screenshot(privacy, "privacy");

        tapLink(text, privacy.getString(R.string.teams_service_text));
        Intent terms = TestSupport.nextStarted(privacy);
        // The help screen chooses its page from this extra; as the two checks show, 206 gives the
        // terms and 205 the policy.
        assertEquals(206, terms.getIntExtra("switch_webview_select", 0));
        Activity termsPage = Robolectric.buildActivity(HelpCamSelfie15Activity.class, terms).setup().get();
        assertShowsPage(termsPage, "x_terms.html", "Terms of Service");
        // The terms title is the link's own text, while the policy title below uses the separate
        // privacy_policy string.
        assertEquals(privacy.getString(R.string.teams_service_text), ((TextView) termsPage.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, termsPage.findViewById(R.id.title_layout).getVisibility());

        tapLink(text, privacy.getString(R.string.privacy_policy_text));
        Intent policy = TestSupport.nextStarted(privacy);
        assertEquals(205, policy.getIntExtra("switch_webview_select", 0));
        Activity policyPage = Robolectric.buildActivity(HelpCamSelfie15Activity.class, policy).setup().get();
        assertShowsPage(policyPage, "x_privacy.html", "Privacy policy");
        assertEquals(privacy.getString(R.string.privacy_policy), ((TextView) policyPage.findViewById(R.id.title)).getText().toString());
        // The back control finishes the help screen.
        policyPage.findViewById(R.id.back).performClick();
        assertTrue(policyPage.isFinishing());

        privacy.findViewById(R.id.privacy_start).performClick();
        assertEquals(CameraMainSelfie15Activity.class.getName(), TestSupport.nextStarted(privacy).getComponent().getClassName());
        assertTrue(privacy.isFinishing());
        // accepted once, the screen closes at once on later starts
        Activity later = Robolectric.buildActivity(PrivacyCamSelfie15Activity.class).create().get();
        // Only create was run, so the screen finished during onCreate itself.
        assertTrue(later.isFinishing());
    }
}
