package com.quarelia;

public class PropertyListPanel {
}
