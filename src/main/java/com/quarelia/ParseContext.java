package com.quarelia;

public class ParseContext {
}
