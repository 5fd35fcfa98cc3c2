package com.quarelia;

public abstract class NamedCondition {
}
