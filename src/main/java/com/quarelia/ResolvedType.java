package com.quarelia;

public class ResolvedType {
}
