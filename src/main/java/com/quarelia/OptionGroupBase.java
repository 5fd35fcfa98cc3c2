package com.quarelia;

public abstract class OptionGroupBase {
}
