package com.quarelia;

public interface ParentContext {
}
