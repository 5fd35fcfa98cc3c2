package com.quarelia;

public class LeafDescriptor {
}
