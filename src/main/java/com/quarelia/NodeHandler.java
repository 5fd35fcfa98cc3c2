package com.quarelia;

public abstract class NodeHandler {
}
