package com.quarelia;

public abstract class PanelOptions {
}
