package com.quarelia;

public class LongVariableEditor {
}
