package com.quarelia;

public class PanelBase {
}
