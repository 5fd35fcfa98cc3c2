package com.quarelia;

public class PreferencesListener {
}
