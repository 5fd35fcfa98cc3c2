package com.quarelia;

public class PositionPicker {
}
