package com.quarelia;

public class RangeSliderPanel {
}
