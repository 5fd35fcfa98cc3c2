package com.quarelia;

public interface PartListener {
}
