package com.quarelia;

public class NodeContext {
}
