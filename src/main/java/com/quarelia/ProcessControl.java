package com.quarelia;

public interface ProcessControl {
}
