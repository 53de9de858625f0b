// Stand-in for the YouTube Android Player API's YouTubeInitializationResult
// (com.google.android.youtube.player), a jar no registry serves. Only the type is used by this
// app (the failure callback's parameter); the stand-in player never fails, so it has no values.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
