/*
 * Wires the video screen's toolbar, text, surface, player, seek bar, overlay and control views
 * from a source view into VideoActivity fields. It also attaches six debounced click listeners
 * that forward to the activity's handlers. Each listener view is kept in this object as well, so
 * unbind can detach it after nulling the activity's twenty fields. A missing required view, or one
 * of the wrong type, makes the constructor throw with the field description in the message.
 */
package com.quavaren.wallaby;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavaren.view.ColorableImageButton;
import com.quavaren.view.YTPlayerView;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  /**
   * Each of these six view fields mirrors a button stored on the activity and exists only so
   * unbind can remove that button's listener.
   */
  private View playButtonView;

  private View previousButtonView;

  private View nextButtonView;

  private View autoPlayView;

  private View favoriteButtonView;

  private View shareButtonView;

  /**
   * Runs on the UI thread because it reads views and sets listeners on them.
   */
  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click handler; it holds the found view
    // through the lookup, the cast and the listener setup.
    View view;
    target._toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field '_toolbar'", Toolbar.class);
    target._mainView = Utils.findRequiredView(source, R.id.videoMain, "field '_mainView'");
    target._title = Utils.findRequiredViewAsType(source, R.id.videoTitle, "field '_title'", TextView.class);
    target._subtitle = Utils.findRequiredViewAsType(source, R.id.videoSubtitle, "field '_subtitle'", TextView.class);
    target._date = Utils.findRequiredViewAsType(source, R.id.videoDate, "field '_date'", TextView.class);
    target._author = Utils.findRequiredViewAsType(source, R.id.videoAuthor, "field '_author'", TextView.class);
    target._surfaceView = Utils.findRequiredViewAsType(source, R.id.videoSurface, "field '_surfaceView'", SurfaceView.class);
    target._ytPlayer = Utils.findRequiredViewAsType(source, R.id.videoYTPlayer, "field '_ytPlayer'", YTPlayerView.class);
    view = Utils.findRequiredView(source, R.id.videoPlayButton, "field '_playButton' and method 'onPlayClick'");
    target._playButton = Utils.castView(view, R.id.videoPlayButton, "field '_playButton'", ColorableImageButton.class);
    playButtonView = view;
    // A click that arrives before the main thread processes the re-enable posted by the previous
    // click is ignored, so a quick double tap does not run onPlayClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.videoPrevButton, "field '_previousButton' and method 'onPreviousClick'");
    target._previousButton = Utils.castView(view, R.id.videoPrevButton, "field '_previousButton'", ColorableImageButton.class);
    previousButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.videoNextButton, "field '_nextButton' and method 'onNextClick'");
    target._nextButton = Utils.castView(view, R.id.videoNextButton, "field '_nextButton'", ColorableImageButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
    target._time = Utils.findRequiredViewAsType(source, R.id.videoTime, "field '_time'", TextView.class);
    target._timeRemaining = Utils.findRequiredViewAsType(source, R.id.videoTimeRemaining, "field '_timeRemaining'", TextView.class);
    target._seekBar = Utils.findRequiredViewAsType(source, R.id.videoSeekBar, "field '_seekBar'", SeekBar.class);
    // Auto-play is bound as a TextView, unlike the other control buttons here, which are
    // ColorableImageButtons.
    view = Utils.findRequiredView(source, R.id.videoAutoPlay, "field '_autoPlayButton' and method 'onAutoPlayClick'");
    target._autoPlayButton = Utils.castView(view, R.id.videoAutoPlay, "field '_autoPlayButton'", TextView.class);
    autoPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutoPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.videoFavoriteButton, "field '_favoriteButton' and method 'onFavoriteClick'");
    target._favoriteButton = Utils.castView(view, R.id.videoFavoriteButton, "field '_favoriteButton'", ColorableImageButton.class);
    favoriteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only this handler receives the clicked view, so onFavoriteClick can act on the button
        // itself.
        target.onFavoriteClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoShareButton, "field '_shareButton' and method 'onShareClick'");
    target._shareButton = Utils.castView(view, R.id.videoShareButton, "field '_shareButton'", ColorableImageButton.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    target._topOverlay = Utils.findRequiredViewAsType(source, R.id.videoTopOverlay, "field '_topOverlay'", ImageView.class);
    target._bottomOverlay = Utils.findRequiredViewAsType(source, R.id.videoBottomOverlay, "field '_bottomOverlay'", ImageView.class);
    // Both lookups are required and throw when missing, so the list holds exactly the top and then
    // the bottom control containers.
    target._controlViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.videoControlsTop, "field '_controlViews'"), 
        Utils.findRequiredView(source, R.id.videoControlsBottom, "field '_controlViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws at the check above instead of nulling
    // the fields twice.
    this.target = null;

    target._toolbar = null;
    target._mainView = null;
    target._title = null;
    target._subtitle = null;
    target._date = null;
    target._author = null;
    target._surfaceView = null;
    target._ytPlayer = null;
    target._playButton = null;
    target._previousButton = null;
    target._nextButton = null;
    target._time = null;
    target._timeRemaining = null;
    target._seekBar = null;
    target._autoPlayButton = null;
    target._favoriteButton = null;
    target._shareButton = null;
    target._topOverlay = null;
    target._bottomOverlay = null;
    target._controlViews = null;

    // Detaching the listeners drops the anonymous callbacks that capture the activity, so these
    // views can no longer reach it after unbinding.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    previousButtonView.setOnClickListener(null);
    previousButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    autoPlayView.setOnClickListener(null);
    autoPlayView = null;
    favoriteButtonView.setOnClickListener(null);
    favoriteButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
