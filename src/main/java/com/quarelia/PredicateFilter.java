package com.quarelia;

public interface PredicateFilter {
}
