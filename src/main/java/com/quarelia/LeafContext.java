package com.quarelia;

public class LeafContext {
}
