package com.quarelia;

public class LayerPanel {
}
