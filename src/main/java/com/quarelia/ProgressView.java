package com.quarelia;

public class ProgressView {
}
