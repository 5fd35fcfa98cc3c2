package com.quarelia;

public class NodeTreeModel {
}
