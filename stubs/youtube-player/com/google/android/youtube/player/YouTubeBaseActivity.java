// Stand-in for the YouTube Android Player API's YouTubeBaseActivity
// (com.google.android.youtube.player), a jar no registry serves. Here it is a plain Activity:
// the stand-in YouTubePlayerView needs nothing from the activity it sits in.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
