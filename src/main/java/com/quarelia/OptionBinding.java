package com.quarelia;

public class OptionBinding {
}
