package com.quarelia;

public class PreferencesBase {
}
