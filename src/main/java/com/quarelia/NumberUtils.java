package com.quarelia;

public class NumberUtils {
}
