package com.quarelia;

public abstract class OverlayPainter {
}
