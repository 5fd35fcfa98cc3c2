package com.quarelia;

public class RankedValue {
}
