package com.quarelia;

public class LongValueView {
}
