package com.quarelia;

public abstract class MultiChoiceTypeDescriptor {
}
