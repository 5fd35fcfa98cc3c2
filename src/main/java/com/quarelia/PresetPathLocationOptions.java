package com.quarelia;

public class PresetPathLocationOptions {
}
