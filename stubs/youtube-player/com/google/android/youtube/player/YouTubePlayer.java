// Stand-in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player),
// a jar no registry serves. Holds the members FullVideoActivity calls: loadVideo, play,
// setFullscreen, and the Provider / OnInitializedListener pair used to get a player.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    void play();

    void setFullscreen(boolean fullscreen);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
