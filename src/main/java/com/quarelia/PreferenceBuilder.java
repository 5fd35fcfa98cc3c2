package com.quarelia;

public class PreferenceBuilder {
}
