package com.quarelia;

public class PanelAware {
}
