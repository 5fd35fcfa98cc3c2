package com.quarelia;

public class PanelBridge {
}
