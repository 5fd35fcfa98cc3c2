package com.quarelia;

public interface ResolverTarget {
}
