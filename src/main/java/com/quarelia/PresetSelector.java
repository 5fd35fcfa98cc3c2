package com.quarelia;

public class PresetSelector {
}
