package com.quarelia;

public class PreferenceMenuFactory {
}
