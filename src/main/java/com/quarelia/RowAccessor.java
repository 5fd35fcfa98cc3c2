package com.quarelia;

public class RowAccessor {
}
