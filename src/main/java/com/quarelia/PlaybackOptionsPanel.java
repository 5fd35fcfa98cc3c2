package com.quarelia;

public class PlaybackOptionsPanel {
}
