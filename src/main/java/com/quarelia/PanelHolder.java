package com.quarelia;

public class PanelHolder {
}
