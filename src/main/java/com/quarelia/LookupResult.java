package com.quarelia;

public interface LookupResult {
}
