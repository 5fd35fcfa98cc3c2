package com.quarelia;

public class ModeSelectorModel {
}
