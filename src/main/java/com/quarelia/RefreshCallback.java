package com.quarelia;

public interface RefreshCallback {
}
