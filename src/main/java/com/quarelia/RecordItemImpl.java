package com.quarelia;

public interface RecordItemImpl {
}
