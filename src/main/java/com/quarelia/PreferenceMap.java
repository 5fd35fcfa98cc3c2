package com.quarelia;

public class PreferenceMap {
}
