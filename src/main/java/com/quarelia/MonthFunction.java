package com.quarelia;

public class MonthFunction {
}
