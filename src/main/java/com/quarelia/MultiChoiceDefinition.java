package com.quarelia;

public abstract class MultiChoiceDefinition {
}
