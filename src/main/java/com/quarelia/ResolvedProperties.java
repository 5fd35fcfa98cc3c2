package com.quarelia;

public class ResolvedProperties {
}
