package com.quarelia;

public class ParserSubclass extends BaseResolver implements ResolverTag {
}
