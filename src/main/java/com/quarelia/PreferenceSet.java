package com.quarelia;

public class PreferenceSet {
}
