package com.quarelia;

public class RangeItemListener {
}
