package com.quarelia;

public class OverlayConfig {
}
