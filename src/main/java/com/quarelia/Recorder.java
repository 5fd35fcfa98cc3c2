package com.quarelia;

public interface Recorder {
}
