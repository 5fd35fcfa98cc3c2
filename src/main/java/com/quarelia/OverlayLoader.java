package com.quarelia;

public class OverlayLoader {
}
