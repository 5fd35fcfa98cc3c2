package com.quarelia;

public class LayersConfig {
}
