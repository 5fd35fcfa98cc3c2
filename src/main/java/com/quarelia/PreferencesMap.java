package com.quarelia;

public class PreferencesMap {
}
