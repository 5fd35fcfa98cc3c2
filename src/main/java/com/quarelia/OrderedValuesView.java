package com.quarelia;

public class OrderedValuesView {
}
