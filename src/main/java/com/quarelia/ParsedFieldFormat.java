package com.quarelia;

public class ParsedFieldFormat {
}
