package com.quarelia;

public class NodeTarget {
}
