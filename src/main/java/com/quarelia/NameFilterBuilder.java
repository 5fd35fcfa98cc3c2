package com.quarelia;

public class NameFilterBuilder {
}
