package com.quarelia;

public class LayoutSpec {
}
