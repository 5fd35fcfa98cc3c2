package com.quarelia;

public class ProgressCallback {
}
