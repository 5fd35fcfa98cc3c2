package com.quarelia;

public class MultiChoiceNode {
}
