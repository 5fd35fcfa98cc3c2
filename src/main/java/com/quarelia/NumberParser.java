package com.quarelia;

public class NumberParser {
}
