package com.quarelia;

public class LegacyXmlParseOptions {
}
