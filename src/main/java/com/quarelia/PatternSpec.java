package com.quarelia;

public class PatternSpec {
}
