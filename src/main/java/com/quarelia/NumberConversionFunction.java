package com.quarelia;

public class NumberConversionFunction {
}
