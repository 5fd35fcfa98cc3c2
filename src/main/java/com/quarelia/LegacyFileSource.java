package com.quarelia;

public class LegacyFileSource {
}
