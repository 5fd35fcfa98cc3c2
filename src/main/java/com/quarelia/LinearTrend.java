package com.quarelia;

public class LinearTrend {
}
