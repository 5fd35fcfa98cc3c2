package com.quarelia;

public class MappingKind {
}
