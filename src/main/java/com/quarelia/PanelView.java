package com.quarelia;

public class PanelView {
}
