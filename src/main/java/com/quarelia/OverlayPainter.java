package com.quarelia;

public class OverlayPainter {
}
