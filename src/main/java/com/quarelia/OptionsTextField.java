package com.quarelia;

public class OptionsTextField {
}
