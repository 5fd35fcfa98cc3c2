package com.quarelia;

public class RangeEditor {
}
