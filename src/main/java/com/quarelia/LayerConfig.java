package com.quarelia;

public class LayerConfig {
}
