package com.quarelia;

public class LayoutRenderer {
}
