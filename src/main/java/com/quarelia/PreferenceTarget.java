package com.quarelia;

public interface PreferenceTarget {
}
