package com.quarelia;

public class ParseOptions {
}
