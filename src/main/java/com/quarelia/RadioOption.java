package com.quarelia;

public class RadioOption {
}
