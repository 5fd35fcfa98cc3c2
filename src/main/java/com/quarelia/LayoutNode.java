package com.quarelia;

public class LayoutNode {
}
