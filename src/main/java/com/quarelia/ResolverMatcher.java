package com.quarelia;

public interface ResolverMatcher {
}
