package com.quarelia;

public class OptionTarget {
}
