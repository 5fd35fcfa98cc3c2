package com.quarelia;

public class OptionEvent {
}
