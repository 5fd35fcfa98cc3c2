package com.quarelia;

public class MultiChoiceTypeDescriptor {
}
