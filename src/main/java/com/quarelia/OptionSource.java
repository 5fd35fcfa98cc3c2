package com.quarelia;

public class OptionSource {
}
