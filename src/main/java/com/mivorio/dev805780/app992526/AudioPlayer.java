package com.mivorio.dev805780.app992526;

/**
 * The audio player's states, as its broadcasts name them.
 */
public final class AudioPlayer {

    private AudioPlayer() {
    }

    public enum PlaybackState {
        Preparing, Playing, Paused, Stopped
    }
}
