package com.quarelia;

public interface ModelProvider {
}
