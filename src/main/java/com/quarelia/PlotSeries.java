package com.quarelia;

public class PlotSeries {
}
