package com.quarelia;

public class RangeLookup {
}
