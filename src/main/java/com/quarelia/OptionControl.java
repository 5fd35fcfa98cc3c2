package com.quarelia;

public class OptionControl {
}
