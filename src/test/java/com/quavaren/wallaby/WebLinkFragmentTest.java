/*
 * Checks the web-link feature end to end against Robolectric's shadow WebView. The test feeds
 * progress updates to the chrome client and history updates to the web view client, then watches
 * the progress bar and the back button follow them. The share button sends the page that is
 * current at the time of the click.
 */
package com.quavaren.wallaby;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebLinkFragmentTest {
    @Test
    public void loadsTheUrlGoesBackAndSharesTheCurrentPage() throws Exception {
        MainActivity activity = AppStart.withRoot("{type: 'web_link', name: 'Site', url: 'https://example.org/a'}");
        WebView webView = activity.findViewById(R.id.webLinkWebView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://example.org/a", shadow.getLastLoadedUrl());
        assertFalse(activity.findViewById(R.id.webLinkBackButton).isEnabled());

        // Progress below 100 keeps the bar visible, and 100 hides it.
        shadow.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webLinkProgress).getVisibility());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.webLinkProgress).getVisibility());

        // A followed link: the web view's history holds both pages.
        shadow.pushEntryToHistory("https://example.org/a");
        shadow.pushEntryToHistory("https://example.org/b");
        // The back button is only re-evaluated when the client reports a history update, so this
        // call is what enables it.
        shadow.getWebViewClient().doUpdateVisitedHistory(webView, "https://example.org/b", false);
        assertTrue(activity.findViewById(R.id.webLinkBackButton).isEnabled());
        AppStart.click(activity.findViewById(R.id.webLinkBackButton));
        // After going back to the first entry, no earlier page remains, so the button is disabled
        // again.
        assertEquals("https://example.org/a", webView.getUrl());
        assertFalse(activity.findViewById(R.id.webLinkBackButton).isEnabled());

        AppStart.click(activity.findViewById(R.id.webLinkShareButton));
        // The started intent wraps the send intent in EXTRA_INTENT, so the send intent is
        // unwrapped before its action and text are checked.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the current page "/a", not the page first loaded into history as
        // "/b".
        assertEquals("https://example.org/a", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
