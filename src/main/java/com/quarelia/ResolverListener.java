package com.quarelia;

public interface ResolverListener {
}
