package com.quarelia;

public abstract class NodeContainer {
}
