package com.quarelia;

public abstract class PanelDescriptor {
}
