package com.quarelia;

public abstract class LayeredVersionPanel {
}
