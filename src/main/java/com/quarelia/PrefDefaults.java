package com.quarelia;

public class PrefDefaults {
}
