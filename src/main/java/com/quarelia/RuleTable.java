package com.quarelia;

public class RuleTable {
}
