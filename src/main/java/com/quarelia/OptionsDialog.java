package com.quarelia;

public class OptionsDialog {
}
