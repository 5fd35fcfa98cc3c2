package com.quarelia;

public class LabelPainter {
}
