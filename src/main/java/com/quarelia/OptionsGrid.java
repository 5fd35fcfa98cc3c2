package com.quarelia;

public class OptionsGrid {
}
