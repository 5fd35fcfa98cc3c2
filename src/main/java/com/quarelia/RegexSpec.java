package com.quarelia;

public class RegexSpec {
}
