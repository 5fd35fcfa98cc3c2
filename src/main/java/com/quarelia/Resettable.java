package com.quarelia;

public interface Resettable {
}
