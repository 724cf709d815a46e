/*
 * Shows a feature's title and, on the post button, opens the web tweet composer with the feature's
 * text filled in; the feature is read from the fragment's arguments each time it is needed.
 */
package com.quavaren.wallaby;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavaren.wallaby.feature.Feature;
import com.quavaren.wallaby.feature.TwitterPostList;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Starts a post on Twitter with the feature's text; posting itself happens on the service, signed in there.
 */
public class TwitterPostListFragment extends Fragment {

    TextView _title;
    TextView _postButton;

    private Unbinder _unbinder;

    public static TwitterPostListFragment newInstance(TwitterPostList feature) {
        TwitterPostListFragment fragment = new TwitterPostListFragment();
        fragment.setArguments(feature.toArguments());
        return fragment;
    }

    private TwitterPostList getFeature() {
        return requireArguments().getParcelable(Feature.KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_twitter_post_list, container, false);
        _unbinder = ButterKnife.bind(this, view);
        _title.setText(getFeature().getName());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _unbinder.unbind();
    }

    void onPostButtonClick() {
        // Uri.encode percent-encodes the text so spaces, ampersands and hashes stay inside the
        // text parameter; "Hi & bye" becomes "Hi%20%26%20bye".
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(getFeature().getText()))));
    }
}
