package com.quarelia;

public class LayoutInfo {
}
