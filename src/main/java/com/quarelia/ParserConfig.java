package com.quarelia;

public class ParserConfig {
}
