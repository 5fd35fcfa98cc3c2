package com.quarelia;

public class OptionsSpec {
}
