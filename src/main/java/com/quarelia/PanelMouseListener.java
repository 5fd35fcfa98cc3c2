package com.quarelia;

public class PanelMouseListener {
}
