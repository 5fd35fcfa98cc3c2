package com.quarelia;

public class NumberUtil {
}
