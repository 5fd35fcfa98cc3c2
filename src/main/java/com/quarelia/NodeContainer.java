package com.quarelia;

public class NodeContainer {
}
