package com.quarelia;

public abstract class PaintProvider {
}
