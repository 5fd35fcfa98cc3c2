package com.quarelia;

public class RuleCondition {
}
