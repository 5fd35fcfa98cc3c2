package com.quarelia;

public class LayerListType {
}
