package com.quarelia;

public class MaximumFunction {
}
