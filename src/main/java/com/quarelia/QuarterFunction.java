package com.quarelia;

public class QuarterFunction {
}
