package com.quarelia;

public class OptionsEvent {
}
