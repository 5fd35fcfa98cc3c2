package com.quarelia;

public abstract class PanelBase {
}
