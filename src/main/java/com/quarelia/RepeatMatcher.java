package com.quarelia;

public class RepeatMatcher {
}
