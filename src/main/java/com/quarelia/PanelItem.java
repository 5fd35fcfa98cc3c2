package com.quarelia;

public class PanelItem {
}
