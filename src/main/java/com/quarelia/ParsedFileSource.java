package com.quarelia;

public class ParsedFileSource {
}
