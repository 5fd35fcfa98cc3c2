package com.quarelia;

public class NodeProperties {
}
