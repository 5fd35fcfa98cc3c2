package com.quarelia;

public class OptionRadioButton {
}
