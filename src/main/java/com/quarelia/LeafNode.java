package com.quarelia;

public class LeafNode {
}
