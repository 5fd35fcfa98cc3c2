package com.quarelia;

public class LinkedSliderListener {
}
