package com.quarelia;

public class RegexFunction {
}
