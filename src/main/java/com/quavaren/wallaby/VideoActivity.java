/*
 * Plays a list of video feed items passed in the intent, one at a time. showItem releases any
 * current player, fills the details, and either loads the YouTube player or prepares a MediaPlayer
 * drawing on the surface view; setPlaying sends play and pause to whichever is active, told apart
 * by _mediaPlayer being null. While a MediaPlayer plays, a main-thread runnable refreshes the time
 * and seek bar. The auto-play setting and favourites, keyed by item link, are kept in shared
 * preferences.
 */
package com.quavaren.wallaby;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quavaren.view.ColorableImageButton;
import com.quavaren.view.YTPlayerView;
import com.quavaren.wallaby.data.FeedItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Plays a list of video feed items: YouTube links in the YouTube player, other media urls with MediaPlayer.
 */
public class VideoActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private static final String EXTRA_ITEMS = "com.quavaren.wallaby.ITEMS";
    private static final String EXTRA_POSITION = "com.quavaren.wallaby.POSITION";
    private static final String KEY_AUTO_PLAY = "com.quavaren.wallaby.AUTO_PLAY";

    Toolbar _toolbar;
    View _mainView;
    TextView _title;
    TextView _subtitle;
    TextView _date;
    TextView _author;
    SurfaceView _surfaceView;
    YTPlayerView _ytPlayer;
    ColorableImageButton _playButton;
    ColorableImageButton _previousButton;
    ColorableImageButton _nextButton;
    TextView _time;
    TextView _timeRemaining;
    SeekBar _seekBar;
    TextView _autoPlayButton;
    ColorableImageButton _favoriteButton;
    ColorableImageButton _shareButton;
    ImageView _topOverlay;
    ImageView _bottomOverlay;
    List<View> _controlViews;

    private Unbinder _unbinder;
    private ArrayList<FeedItem> _items;
    private int _position;
    private MediaPlayer _mediaPlayer;
    private SurfaceHolder _surfaceHolder;
    private SharedPreferences _settings;
    private SharedPreferences _favorites;
    private final Handler _handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 500 ms until setPlaying(false) or releasePlayer removes it; it reads
     * _mediaPlayer, so it must only run while one exists.
     */
    private final Runnable _progressUpdater = new Runnable() {
        @Override
        public void run() {
            showProgress();
            _handler.postDelayed(this, 500);
        }
    };

    public static Intent newIntent(Context context, ArrayList<FeedItem> videos, int position) {
        return new Intent(context, VideoActivity.class)
                .putExtra(EXTRA_ITEMS, videos)
                .putExtra(EXTRA_POSITION, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        _unbinder = ButterKnife.bind(this);
        setSupportActionBar(_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        _settings = getSharedPreferences("settings", MODE_PRIVATE);
        _favorites = getSharedPreferences("favorites", MODE_PRIVATE);
        _autoPlayButton.setSelected(_settings.getBoolean(KEY_AUTO_PLAY, false));
        _surfaceView.getHolder().addCallback(this);
        _mainView.setOnClickListener(v -> {
            // All control views share one visibility, taken from the first, so a tap shows or
            // hides them together.
            int visibility = _controlViews.get(0).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            for (View controls : _controlViews) {
                controls.setVisibility(visibility);
            }
        });
        _seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // showProgress sets the bar's progress too, so only user drags seek; otherwise
                // each refresh would seek the player again.
                if (fromUser && _mediaPlayer != null) {
                    _mediaPlayer.seekTo(progress);
                    showProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Falls back to position 0 if the extra is missing.
        _items = (ArrayList<FeedItem>) getIntent().getSerializableExtra(EXTRA_ITEMS);
        showItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the progress runnable and frees the player so neither outlives the activity.
        releasePlayer();
        _unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showItem(int position) {
        // The old player and its runnable must stop before a new item starts.
        releasePlayer();
        _position = position;
        FeedItem item = _items.get(position);
        _title.setText(item.getTitle());
        _subtitle.setText(item.getDescription());
        _date.setText(item.getDate());
        _author.setText(item.getAuthor());
        _previousButton.setEnabled(position > 0);
        // With three items at position 2, previous is enabled and next is disabled.
        _nextButton.setEnabled(position < _items.size() - 1);
        _favoriteButton.setSelected(_favorites.getBoolean(item.getLink(), false));
        _seekBar.setProgress(0);

        String youTubeId = item.getYouTubeId();
        _ytPlayer.setVisibility(youTubeId != null ? View.VISIBLE : View.GONE);
        _surfaceView.setVisibility(youTubeId != null ? View.GONE : View.VISIBLE);
        if (youTubeId != null) {
            _ytPlayer.loadVideo(youTubeId);
            // No MediaPlayer is created here, so _mediaPlayer stays null and setPlaying routes to
            // the web player; the button starts selected because the page autoplays.
            _playButton.setSelected(true);
            return;
        }
        _playButton.setSelected(false);
        _mediaPlayer = new MediaPlayer();
        // The holder is null while no surface exists; surfaceCreated attaches it later.
        _mediaPlayer.setDisplay(_surfaceHolder);
        _mediaPlayer.setOnPreparedListener(player -> {
            // The seek bar works in milliseconds, the same unit as the player's positions.
            _seekBar.setMax(player.getDuration());
            setPlaying(true);
        });
        _mediaPlayer.setOnCompletionListener(player -> {
            setPlaying(false);
            // Advances only when auto-play is on and a next item exists.
            if (_settings.getBoolean(KEY_AUTO_PLAY, false) && _position < _items.size() - 1) {
                showItem(_position + 1);
            }
        });
        try {
            _mediaPlayer.setDataSource(item.getMediaUrl());
            _mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException error) {
            // A bad source leaves _mediaPlayer null after release.
            releasePlayer();
        }
    }

    private void setPlaying(boolean playing) {
        if (_mediaPlayer != null) {
            if (playing) {
                _mediaPlayer.start();
                _handler.post(_progressUpdater);
            } else {
                _mediaPlayer.pause();
                _handler.removeCallbacks(_progressUpdater);
                showProgress();
            }
        } else if (playing) {
            _ytPlayer.play();
        } else {
            _ytPlayer.pause();
        }
        _playButton.setSelected(playing);
    }

    private void showProgress() {
        // Requires a non-null _mediaPlayer.
        int position = _mediaPlayer.getCurrentPosition();
        int duration = _mediaPlayer.getDuration();
        _seekBar.setProgress(position);
        _time.setText(formatTime(position));
        // With a duration of 200000 ms at 75000 ms this shows "-2:05".
        _timeRemaining.setText("-" + formatTime(duration - position));
    }

    private static String formatTime(int milliseconds) {
        // Negative values show as 0:00; 125400 ms gives 125 seconds, formatted "2:05". Locale.US
        // keeps the digits ASCII.
        int seconds = Math.max(milliseconds, 0) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    private void releasePlayer() {
        _handler.removeCallbacks(_progressUpdater);
        if (_mediaPlayer != null) {
            _mediaPlayer.release();
            _mediaPlayer = null;
        }
    }

    void onPlayClick() {
        // The play button's selected state mirrors playing, so the click flips it.
        setPlaying(!_playButton.isSelected());
    }

    void onPreviousClick() {
        if (_position > 0) {
            showItem(_position - 1);
        }
    }

    void onNextClick() {
        if (_position < _items.size() - 1) {
            showItem(_position + 1);
        }
    }

    void onAutoPlayClick() {
        // Toggles the stored value, not the button state, so the two cannot drift.
        boolean autoPlay = !_settings.getBoolean(KEY_AUTO_PLAY, false);
        _settings.edit().putBoolean(KEY_AUTO_PLAY, autoPlay).apply();
        _autoPlayButton.setSelected(autoPlay);
    }

    void onFavoriteClick(View view) {
        String link = _items.get(_position).getLink();
        boolean favorite = !_favorites.getBoolean(link, false);
        if (favorite) {
            _favorites.edit().putBoolean(link, true).apply();
        } else {
            // Removing the key instead of storing false keeps the favourites file to favourites
            // only; getBoolean's false default covers absent links.
            _favorites.edit().remove(link).apply();
        }
        view.setSelected(favorite);
    }

    void onShareClick() {
        FeedItem item = _items.get(_position);
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, item.getTitle())
                .putExtra(Intent.EXTRA_TEXT, item.getTitle() + "\n" + item.getLink());
        startActivity(Intent.createChooser(share, getString(R.string.feature_share_choose)));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        _surfaceHolder = holder;
        if (_mediaPlayer != null) {
            _mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Players created after this get no display until the next surfaceCreated.
        _surfaceHolder = null;
    }
}
