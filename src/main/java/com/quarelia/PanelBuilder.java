package com.quarelia;

public class PanelBuilder {
}
