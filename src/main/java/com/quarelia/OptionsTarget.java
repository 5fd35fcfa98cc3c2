package com.quarelia;

public class OptionsTarget {
}
