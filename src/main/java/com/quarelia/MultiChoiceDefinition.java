package com.quarelia;

public class MultiChoiceDefinition {
}
