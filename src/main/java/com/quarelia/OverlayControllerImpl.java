package com.quarelia;

public class OverlayControllerImpl {
}
