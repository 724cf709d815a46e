/*
 * Shows an RSS feature: onCreateView fills the title and image, then queues a string request for
 * the feed url. When it arrives, showItems parses it into _items and fills two item buttons; the
 * show-all dialog lists every item. Tapping any item goes through open, which sends videos to
 * VideoActivity and other items to their link. The pending request is cancelled when the view
 * goes.
 */
package com.quavaren.wallaby;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.quavaren.volley.VolleyProvider;
import com.quavaren.wallaby.data.FeedItem;
import com.quavaren.wallaby.feature.Feature;
import com.quavaren.wallaby.feature.RssFeed;

import java.util.ArrayList;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Loads the feature's RSS feed and shows its first two items as buttons, and all of them on request.
 */
public class RssFeedFragment extends Fragment {

    TextView _title;
    View _buttonContainer;
    Button _allButton;
    Button _button2;
    Button _button3;
    NetworkImageView _titleImage;

    private Unbinder _unbinder;
    private StringRequest _request;
    private ArrayList<FeedItem> _items = new ArrayList<>();

    public static RssFeedFragment newInstance(RssFeed feature) {
        RssFeedFragment fragment = new RssFeedFragment();
        fragment.setArguments(feature.toArguments());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rss_feed, container, false);
        _unbinder = ButterKnife.bind(this, view);
        RssFeed feature = requireArguments().getParcelable(Feature.KEY);
        // The hosting context must implement VolleyProvider, or this cast throws.
        VolleyProvider volley = (VolleyProvider) requireContext();
        _title.setText(feature.getName());
        // The layout may leave out the title image, so this view can be null.
        if (_titleImage != null) {
            if (feature.getImage() != null) {
                _titleImage.setImageUrl(feature.getImage(), volley.getImageLoader());
            } else {
                _titleImage.setVisibility(View.GONE);
            }
        }

        // Stays hidden until items arrive.
        _buttonContainer.setVisibility(View.GONE);
        // Load errors are ignored, leaving the buttons hidden.
        _request = new StringRequest(feature.getUrl(), this::showItems, error -> { });
        volley.getRequestQueue().add(_request);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling on the main thread keeps Volley from delivering the response to views that
        // are being unbound.
        _request.cancel();
        _unbinder.unbind();
    }

    private void showItems(String xml) {
        try {
            // If parsing throws, the previous list and the hidden buttons stay as they were.
            _items = FeedItem.parse(xml);
        } catch (Exception error) {
            return;
        }
        _buttonContainer.setVisibility(_items.isEmpty() ? View.GONE : View.VISIBLE);
        showItemButton(_button2, 0);
        showItemButton(_button3, 1);
    }

    private void showItemButton(Button button, int index) {
        // Shows the button only if the feed has that many items; a one-item feed shows the first
        // button and hides the second.
        if (index < _items.size()) {
            button.setVisibility(View.VISIBLE);
            button.setText(_items.get(index).getTitle());
            // The lambda reads _items when clicked, so it opens whatever that index holds at that
            // time.
            button.setOnClickListener(v -> open(_items.get(index)));
        } else {
            button.setVisibility(View.GONE);
        }
    }

    void onShowAllClick() {
        String[] titles = new String[_items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = _items.get(i).getTitle();
        }
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(_title.getText())
                .setItems(titles, (dialog, which) -> open(_items.get(which)))
                .show();
    }

    /**
     * A video opens in VideoActivity among the feed's other videos; any other item opens its link.
     */
    private void open(FeedItem item) {
        if (item.isVideo()) {
            ArrayList<FeedItem> videos = new ArrayList<>();
            for (FeedItem each : _items) {
                if (each.isVideo()) {
                    videos.add(each);
                }
            }
            // The position is the item's place in the videos-only list: items [article, video A,
            // article, video B] with B tapped give [A, B] and position 1.
            startActivity(VideoActivity.newIntent(requireContext(), videos, videos.indexOf(item)));
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
        }
    }
}
