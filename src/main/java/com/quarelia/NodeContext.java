package com.quarelia;

public abstract class NodeContext {
}
