package com.quarelia;

public class NodeActionListener {
}
