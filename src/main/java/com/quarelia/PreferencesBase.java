package com.quarelia;

public abstract class PreferencesBase {
}
