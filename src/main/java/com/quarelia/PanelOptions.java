package com.quarelia;

public class PanelOptions {
}
