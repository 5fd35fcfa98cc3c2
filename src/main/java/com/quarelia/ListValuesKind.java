package com.quarelia;

public class ListValuesKind {
}
