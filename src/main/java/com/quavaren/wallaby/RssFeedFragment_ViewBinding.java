/*
 * Connects the RSS feed fragment's title, button container, three buttons and optional title image
 * to views found under a source view, and sends clicks on the all button to onShowAllClick. unbind
 * later clears those fields and that listener, and it may run only once because a second call
 * throws.
 */
package com.quavaren.wallaby;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;

public class RssFeedFragment_ViewBinding implements Unbinder {
  private RssFeedFragment target;

  /**
   * Holds the same view as target._allButton and is kept only so unbind can detach its click
   * listener.
   */
  private View allButtonView;

  @UiThread
  public RssFeedFragment_ViewBinding(final RssFeedFragment target, View source) {
    this.target = target;

    View view;
    target._title = Utils.findRequiredViewAsType(source, R.id.rssFeedTitle, "field '_title'", TextView.class);
    target._buttonContainer = Utils.findRequiredView(source, R.id.rssFeedButtonContainer, "field '_buttonContainer'");
    // A single lookup serves both the field and the click handler, so the view is found once, then
    // cast to Button and given a listener.
    view = Utils.findRequiredView(source, R.id.rssFeedAllButton, "field '_allButton' and method 'onShowAllClick'");
    target._allButton = Utils.castView(view, R.id.rssFeedAllButton, "field '_allButton'", Button.class);
    allButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowAllClick();
      }
    });
    target._button2 = Utils.findRequiredViewAsType(source, R.id.rssFeedButton2, "field '_button2'", Button.class);
    target._button3 = Utils.findRequiredViewAsType(source, R.id.rssFeedButton3, "field '_button3'", Button.class);
    // The title image is optional: if the layout has no rssFeedTitleImage, the field is set to
    // null instead of failing, so the fragment must check it before use.
    target._titleImage = Utils.findOptionalViewAsType(source, R.id.rssFeedTitleImage, "field '_titleImage'", NetworkImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RssFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._buttonContainer = null;
    target._allButton = null;
    target._button2 = null;
    target._button3 = null;
    target._titleImage = null;

    allButtonView.setOnClickListener(null);
    allButtonView = null;
  }
}
