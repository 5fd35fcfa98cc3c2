package com.quarelia;

public class LegendItems {
}
