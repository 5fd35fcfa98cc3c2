package com.quarelia;

public class LayerFile {
}
