package com.quarelia;

public class OptionSet {
}
