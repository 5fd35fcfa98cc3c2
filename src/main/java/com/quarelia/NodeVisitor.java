package com.quarelia;

public interface NodeVisitor {
}
