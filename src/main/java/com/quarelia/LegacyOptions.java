package com.quarelia;

public class LegacyOptions {
}
