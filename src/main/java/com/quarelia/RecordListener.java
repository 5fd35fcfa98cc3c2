package com.quarelia;

public interface RecordListener {
}
