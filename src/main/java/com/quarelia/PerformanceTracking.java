package com.quarelia;

public class PerformanceTracking {
}
