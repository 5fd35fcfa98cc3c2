package com.quarelia;

public interface LongColumn {
}
