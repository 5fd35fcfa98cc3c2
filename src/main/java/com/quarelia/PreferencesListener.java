package com.quarelia;

public abstract class PreferencesListener {
}
