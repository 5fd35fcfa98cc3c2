package com.quarelia;

public class RectPainter {
}
