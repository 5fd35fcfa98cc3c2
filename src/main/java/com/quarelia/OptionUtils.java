package com.quarelia;

public class OptionUtils {
}
