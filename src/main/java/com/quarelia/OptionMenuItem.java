package com.quarelia;

public class OptionMenuItem {
}
