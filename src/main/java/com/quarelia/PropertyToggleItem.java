package com.quarelia;

public class PropertyToggleItem {
}
