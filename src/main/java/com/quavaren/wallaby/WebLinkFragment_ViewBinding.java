/*
 * Binds the web link fragment's web view, navigation container and background, progress bar and
 * three image buttons. The back, forward and share buttons are routed to goBack, goForward and
 * doShare through debounced listeners. The three listener views are held here so unbind can detach
 * them after nulling the fragment's seven fields; a second unbind throws.
 */
package com.quavaren.wallaby;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebLinkFragment_ViewBinding implements Unbinder {
  private WebLinkFragment target;

  /**
   * These hold the same views as _backButton, _forwardButton and _shareButton on the fragment,
   * kept separately because unbind clears the fragment fields before removing the listeners.
   */
  private View backButtonView;

  private View forwardButtonView;

  private View shareButtonView;

  @UiThread
  public WebLinkFragment_ViewBinding(final WebLinkFragment target, View source) {
    this.target = target;

    View view;
    target._webView = Utils.findRequiredViewAsType(source, R.id.webLinkWebView, "field '_webView'", WebView.class);
    target._navigationContainer = Utils.findRequiredView(source, R.id.webLinkNavigationContainer, "field '_navigationContainer'");
    target._navigationBackground = Utils.findRequiredView(source, R.id.webLinkNavigationBackground, "field '_navigationBackground'");
    // The description string names both the field and the method, so a missing back button id
    // fails with a message that also names goBack.
    view = Utils.findRequiredView(source, R.id.webLinkBackButton, "field '_backButton' and method 'goBack'");
    target._backButton = Utils.castView(view, R.id.webLinkBackButton, "field '_backButton'", ImageButton.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.webLinkForwardButton, "field '_forwardButton' and method 'goForward'");
    target._forwardButton = Utils.castView(view, R.id.webLinkForwardButton, "field '_forwardButton'", ImageButton.class);
    forwardButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.webLinkShareButton, "field '_shareButton' and method 'doShare'");
    target._shareButton = Utils.castView(view, R.id.webLinkShareButton, "field '_shareButton'", ImageButton.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doShare();
      }
    });
    // The progress bar is looked up after the buttons, so a missing or wrongly typed view here
    // throws after the listeners are already attached.
    target._progressBar = Utils.findRequiredViewAsType(source, R.id.webLinkProgress, "field '_progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebLinkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._webView = null;
    target._navigationContainer = null;
    target._navigationBackground = null;
    target._backButton = null;
    target._forwardButton = null;
    target._shareButton = null;
    target._progressBar = null;

    // These views are read from this object's own fields, since the fragment's copies were just
    // set to null above.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    forwardButtonView.setOnClickListener(null);
    forwardButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
