package com.quarelia;

public class NodeFactory<T> {
}
