package com.quarelia;

public class PanelState {
}
