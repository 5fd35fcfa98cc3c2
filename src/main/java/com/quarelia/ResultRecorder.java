package com.quarelia;

public class ResultRecorder {
}
