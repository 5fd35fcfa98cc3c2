package com.quarelia;

public class LegendEntries {
}
