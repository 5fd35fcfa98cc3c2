package com.quarelia;

public interface LinkNameResolver {
}
