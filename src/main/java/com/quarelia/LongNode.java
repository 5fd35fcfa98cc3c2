package com.quarelia;

public abstract class LongNode {
}
