package com.quarelia;

public class NodeOperation {
}
