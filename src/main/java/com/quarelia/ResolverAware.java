package com.quarelia;

public interface ResolverAware {
}
