package com.quarelia;

public class PanelSize {
}
