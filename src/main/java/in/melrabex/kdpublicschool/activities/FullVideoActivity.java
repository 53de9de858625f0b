/*
 * Plays a YouTube video full screen through the YouTube player API. onCreate initializes the
 * player view with Common.API_KEY. When initialization succeeds, the listener loads the video
 * whose id is in Common.VideoId, starts it and switches to full screen. The failure callback does
 * nothing.
 */
package in.melrabex.kdpublicschool.activities;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.config.Common;

public class FullVideoActivity extends YouTubeBaseActivity {
YouTubePlayerView youTubePlayerView;
YouTubePlayer.OnInitializedListener onInitializedListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);
        youTubePlayerView=(YouTubePlayerView)findViewById(R.id.youtube_player);
        onInitializedListener=new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                // Common.VideoId is read only when the player is ready, so it must be set before
                // this activity starts.
                youTubePlayer.loadVideo(Common.VideoId);
                youTubePlayer.play();
                youTubePlayer.setFullscreen(true);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        };
        // Initialization reports back through onInitializedListener, so playback starts in its
        // success callback rather than here.
        youTubePlayerView.initialize(Common.API_KEY,onInitializedListener);
    }
}
