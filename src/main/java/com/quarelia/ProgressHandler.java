package com.quarelia;

public interface ProgressHandler {
}
