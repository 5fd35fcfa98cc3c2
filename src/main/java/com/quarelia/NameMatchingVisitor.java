package com.quarelia;

public class NameMatchingVisitor {
}
