package com.quarelia;

public class RangeListener {
}
