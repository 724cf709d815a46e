/*
 * Binds the Twitter post list fragment's title and post button from a source view and sends post
 * button clicks to onPostButtonClick; unbind undoes both and throws if called twice.
 */
package com.quavaren.wallaby;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TwitterPostListFragment_ViewBinding implements Unbinder {
  private TwitterPostListFragment target;

  private View postButtonView;

  @UiThread
  public TwitterPostListFragment_ViewBinding(final TwitterPostListFragment target, View source) {
    this.target = target;

    View view;
    target._title = Utils.findRequiredViewAsType(source, R.id.twitterPostsTitle, "field '_title'", TextView.class);
    // The post button is found as a plain view and then cast to TextView, so any TextView subclass
    // in the layout satisfies it.
    view = Utils.findRequiredView(source, R.id.twitterPostsButton, "field '_postButton' and method 'onPostButtonClick'");
    target._postButton = Utils.castView(view, R.id.twitterPostsButton, "field '_postButton'", TextView.class);
    postButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TwitterPostListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind hit the check above and throw.
    this.target = null;

    target._title = null;
    target._postButton = null;

    postButtonView.setOnClickListener(null);
    postButtonView = null;
  }
}
