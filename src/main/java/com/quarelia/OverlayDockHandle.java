package com.quarelia;

public class OverlayDockHandle {
}
