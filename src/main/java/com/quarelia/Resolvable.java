package com.quarelia;

public interface Resolvable {
}
