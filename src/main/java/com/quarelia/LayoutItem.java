package com.quarelia;

public class LayoutItem {
}
