package com.quarelia;

public class OptionChange {
}
