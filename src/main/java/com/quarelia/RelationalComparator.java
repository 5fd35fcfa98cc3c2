package com.quarelia;

public class RelationalComparator {
}
