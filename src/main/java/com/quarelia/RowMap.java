package com.quarelia;

public interface RowMap {
}
