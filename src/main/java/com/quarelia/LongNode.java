package com.quarelia;

public class LongNode {
}
