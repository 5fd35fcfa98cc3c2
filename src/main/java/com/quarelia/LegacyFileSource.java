package com.quarelia;

public abstract class LegacyFileSource {
}
