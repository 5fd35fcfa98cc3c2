package com.quarelia;

public class OptionRegistry {
}
