package com.quarelia;

public class RuleExpression<T> {
}
