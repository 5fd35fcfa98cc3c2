package com.quarelia;

public class LayoutUtil {
}
