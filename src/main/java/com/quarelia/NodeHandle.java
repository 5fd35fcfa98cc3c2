package com.quarelia;

public class NodeHandle {
}
