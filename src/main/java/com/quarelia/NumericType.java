package com.quarelia;

public class NumericType {
}
