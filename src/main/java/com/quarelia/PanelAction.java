package com.quarelia;

public class PanelAction {
}
