package com.quarelia;

public class NumericValueView {
}
