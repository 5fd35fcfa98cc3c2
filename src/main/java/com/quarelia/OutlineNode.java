package com.quarelia;

public class OutlineNode {
}
