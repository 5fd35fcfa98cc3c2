package com.quarelia;

public interface RecordMatcher {
}
