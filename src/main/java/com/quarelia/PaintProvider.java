package com.quarelia;

public class PaintProvider {
}
