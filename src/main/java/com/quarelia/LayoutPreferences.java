package com.quarelia;

public class LayoutPreferences {
}
