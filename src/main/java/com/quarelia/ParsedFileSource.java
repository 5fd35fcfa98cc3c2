package com.quarelia;

public abstract class ParsedFileSource {
}
