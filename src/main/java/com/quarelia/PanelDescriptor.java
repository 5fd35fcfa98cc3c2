package com.quarelia;

public class PanelDescriptor {
}
