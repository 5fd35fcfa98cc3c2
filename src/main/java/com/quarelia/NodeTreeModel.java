package com.quarelia;

public abstract class NodeTreeModel {
}
