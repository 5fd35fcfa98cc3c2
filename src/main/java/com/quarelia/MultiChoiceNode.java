package com.quarelia;

public abstract class MultiChoiceNode {
}
