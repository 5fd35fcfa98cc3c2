package com.quarelia;

public class OptionHolder {
}
