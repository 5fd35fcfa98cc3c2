package com.quarelia;

public class OptionGroupBase {
}
