package com.quarelia;

public interface RectangleListener {
}
