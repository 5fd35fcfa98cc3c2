package com.quarelia;

public class PropertyNode {
}
