package com.quarelia;

public class NamedCondition {
}
