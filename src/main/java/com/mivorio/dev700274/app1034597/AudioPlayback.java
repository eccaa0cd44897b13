/*
 * Holds the one playback state the audio receiver's broadcast carries, sent by its name.
 */
package com.mivorio.dev700274.app1034597;

/**
 * Audio playback states, as the audio service broadcasts them.
 */
public final class AudioPlayback {
    public enum AudioState {
        Paused
    }

    private AudioPlayback() {
    }
}
