package com.quarelia;

public class ProviderPreferences {
}
