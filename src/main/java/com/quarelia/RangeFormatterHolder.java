package com.quarelia;

public interface RangeFormatterHolder {
}
