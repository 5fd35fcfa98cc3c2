package com.quarelia;

public abstract class OptionMenuItem {
}
