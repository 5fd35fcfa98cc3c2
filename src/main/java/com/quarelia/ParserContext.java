package com.quarelia;

public class ParserContext {
}
