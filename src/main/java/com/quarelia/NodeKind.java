package com.quarelia;

public class NodeKind {
}
