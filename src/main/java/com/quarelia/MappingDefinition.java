package com.quarelia;

public class MappingDefinition {
}
