package com.quarelia;

public abstract class LegacyOptions {
}
