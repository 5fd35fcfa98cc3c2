package com.quarelia;

public class PixelAlignedMode {
}
