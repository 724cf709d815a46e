/*
 * Hosts YouTube's iframe player in a web view: loadVideo writes a small page that creates the
 * player for the given id, and play and pause call that player through JavaScript.
 */
package com.quavaren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that hosts YouTube's iframe player.
 */
public class YTPlayerView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public YTPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Lets the page's autoplay start the video without a tap.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * Loads the player with the video, which starts playing once it is ready.
     */
    public void loadVideo(String videoId) {
        String html = "<html><body style=\"margin:0;background:#000\"><div id=\"player\"></div>"
                + "<script src=\"https://www.youtube.com/iframe_api\"></script><script>var player;"
                + "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{width:'100%',height:'100%',"
                + "videoId:'" + videoId + "',playerVars:{autoplay:1,playsinline:1}});}</script></body></html>";
        loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null);
    }

    public void play() {
        // The page assigns player only once the API reports ready, so this takes effect only after
        // loadVideo's page has set it up.
        evaluateJavascript("player.playVideo()", null);
    }

    public void pause() {
        evaluateJavascript("player.pauseVideo()", null);
    }
}
