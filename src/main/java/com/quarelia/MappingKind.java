package com.quarelia;

public abstract class MappingKind {
}
