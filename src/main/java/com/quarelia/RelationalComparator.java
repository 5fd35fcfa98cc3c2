package com.quarelia;

public abstract class RelationalComparator {
}
