package com.quarelia;

public class RemoveRuleAction {
}
