package com.quarelia;

public abstract class NodeOperation {
}
