package com.quarelia;

public class LayoutMetrics {
}
