/*
 * Binds the weather fragment's content, progress, date, image, temperature, status and divider
 * views and its turn-on button, whose debounced clicks call onTurnOnClick. unbind clears all eight
 * fields and the button listener, and throws if called a second time.
 */
package com.quavaren.wallaby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;

public class WeatherFragment_ViewBinding implements Unbinder {
  private WeatherFragment target;

  private View turnOnButtonView;

  @UiThread
  public WeatherFragment_ViewBinding(final WeatherFragment target, View source) {
    this.target = target;

    View view;
    // The turn-on button is bound first; if its id is absent from the layout, the constructor
    // throws before any other field is assigned.
    view = Utils.findRequiredView(source, R.id.weatherTurnOnButton, "field '_turnOnButton' and method 'onTurnOnClick'");
    target._turnOnButton = Utils.castView(view, R.id.weatherTurnOnButton, "field '_turnOnButton'", TextView.class);
    turnOnButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTurnOnClick();
      }
    });
    // _content and _progress are kept as plain views, so any view type in the layout satisfies
    // them.
    target._content = Utils.findRequiredView(source, R.id.weatherContent, "field '_content'");
    target._date = Utils.findRequiredViewAsType(source, R.id.weatherDate, "field '_date'", TextView.class);
    target._progress = Utils.findRequiredView(source, R.id.weatherProgress, "field '_progress'");
    target._image = Utils.findRequiredViewAsType(source, R.id.weatherImage, "field '_image'", NetworkImageView.class);
    target._temperature = Utils.findRequiredViewAsType(source, R.id.weatherTemperature, "field '_temperature'", TextView.class);
    target._status = Utils.findRequiredViewAsType(source, R.id.weatherStatus, "field '_status'", TextView.class);
    target._divider = Utils.findRequiredViewAsType(source, R.id.weatherDivider, "field '_divider'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._turnOnButton = null;
    target._content = null;
    target._date = null;
    target._progress = null;
    target._image = null;
    target._temperature = null;
    target._status = null;
    target._divider = null;

    // Removing the listener releases the callback's reference to the fragment, which was captured
    // when the listener was set.
    turnOnButtonView.setOnClickListener(null);
    turnOnButtonView = null;
  }
}
