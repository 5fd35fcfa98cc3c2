package com.quarelia;

public class OverlayOptions {
}
