package com.quarelia;

public class PickerHelper {
}
