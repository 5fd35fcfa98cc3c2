package com.quarelia;

public class NumericFormats {
}
