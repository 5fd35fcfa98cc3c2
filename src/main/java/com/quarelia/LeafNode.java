package com.quarelia;

public abstract class LeafNode {
}
