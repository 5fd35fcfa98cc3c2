package com.quarelia;

public class OptionEntry {
}
