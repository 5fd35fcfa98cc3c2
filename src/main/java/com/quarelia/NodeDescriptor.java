package com.quarelia;

public class NodeDescriptor {
}
