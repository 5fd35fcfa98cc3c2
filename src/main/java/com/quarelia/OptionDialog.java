package com.quarelia;

public class OptionDialog {
}
