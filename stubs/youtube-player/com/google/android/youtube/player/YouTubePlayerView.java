// Stand-in for the YouTube Android Player API's YouTubePlayerView
// (com.google.android.youtube.player), a jar no registry serves. YouTube playback is a service
// that can't be had here: initialize(key, listener) reports success on the main thread with a
// player that keeps the loaded video id and shows it, with its play and full-screen state, as text
// in this view.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView label;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;
        private boolean fullscreen;

        @Override
        public void loadVideo(String videoId) {
            // Loading a video also starts it.
            this.videoId = videoId;
            playing = true;
            show();
        }

        @Override
        public void play() {
            playing = videoId != null;
            show();
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            show();
        }

        private void show() {
            label.setText("YouTube video " + videoId + (playing ? " playing" : " loaded")
                    + (fullscreen ? " (full screen)" : ""));
        }
    }
}
