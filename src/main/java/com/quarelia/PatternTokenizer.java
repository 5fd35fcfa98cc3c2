package com.quarelia;

public class PatternTokenizer {
}
