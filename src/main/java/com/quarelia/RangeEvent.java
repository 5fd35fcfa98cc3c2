package com.quarelia;

public class RangeEvent {
}
