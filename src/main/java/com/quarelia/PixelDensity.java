package com.quarelia;

public class PixelDensity {
}
