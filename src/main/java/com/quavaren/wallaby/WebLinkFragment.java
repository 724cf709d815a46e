/*
 * Shows a web feature: onCreateView colours the bottom bar from the feature, wires the web view's
 * callbacks and loads the url. History changes and the back and forward buttons all go through
 * updateNavigation, which enables each button from the web view's history, and a bar tracks load
 * progress.
 */
package com.quavaren.wallaby;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.quavaren.wallaby.feature.Feature;
import com.quavaren.wallaby.feature.WebLink;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Shows the feature's url in a web view, with back, forward and share below it.
 */
public class WebLinkFragment extends Fragment {

    WebView _webView;
    View _navigationContainer;
    View _navigationBackground;
    ImageButton _backButton;
    ImageButton _forwardButton;
    ImageButton _shareButton;
    ProgressBar _progressBar;

    private Unbinder _unbinder;

    public static WebLinkFragment newInstance(WebLink feature) {
        WebLinkFragment fragment = new WebLinkFragment();
        fragment.setArguments(feature.toArguments());
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_link, container, false);
        _unbinder = ButterKnife.bind(this, view);
        WebLink feature = requireArguments().getParcelable(Feature.KEY);

        _navigationBackground.setBackgroundColor(feature.getColors().getTitleBackground());
        int iconColor = feature.getColors().getTitleText();
        // Disabled buttons show the icon colour faded.
        ColorStateList iconTint = new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{ColorUtils.setAlphaComponent(iconColor, 80), iconColor});
        for (ImageButton button : new ImageButton[]{_backButton, _forwardButton, _shareButton}) {
            button.setImageTintList(iconTint);
        }

        _webView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient keeps followed links inside the web view.
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                // Runs on every history change, including links followed inside the page, so back
                // and forward stay in step.
                updateNavigation();
            }
        });
        _webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // Guards against progress callbacks arriving after the view's fields are gone.
                if (_progressBar != null) {
                    _progressBar.setProgress(progress);
                    // The bar hides at 100 and shows again when the next page starts loading.
                    _progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Before anything loads the history is empty, so both buttons start disabled.
        updateNavigation();
        _webView.loadUrl(feature.getUrl());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the web view before unbinding stops its loading and callbacks along with the
        // view.
        _webView.destroy();
        _unbinder.unbind();
    }

    private void updateNavigation() {
        // Callbacks can arrive after the view is gone, when there is nothing to update.
        if (_webView != null) {
            _backButton.setEnabled(_webView.canGoBack());
            _forwardButton.setEnabled(_webView.canGoForward());
        }
    }

    void goBack() {
        _webView.goBack();
        updateNavigation();
    }

    void goForward() {
        _webView.goForward();
        updateNavigation();
    }

    void doShare() {
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, _webView.getUrl());
        startActivity(Intent.createChooser(share, getString(R.string.feature_share_choose)));
    }
}
