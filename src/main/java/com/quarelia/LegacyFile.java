package com.quarelia;

public class LegacyFile {
}
