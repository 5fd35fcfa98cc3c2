package com.quarelia;

public interface OverlayComponent {
}
