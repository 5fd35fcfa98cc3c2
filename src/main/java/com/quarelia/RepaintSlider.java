package com.quarelia;

public class RepaintSlider {
}
