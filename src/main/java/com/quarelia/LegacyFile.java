package com.quarelia;

public abstract class LegacyFile {
}
