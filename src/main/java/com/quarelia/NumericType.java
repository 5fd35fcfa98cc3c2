package com.quarelia;

public abstract class NumericType {
}
