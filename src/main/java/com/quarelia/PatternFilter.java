package com.quarelia;

public class PatternFilter {
}
