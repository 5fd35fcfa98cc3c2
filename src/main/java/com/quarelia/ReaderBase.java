package com.quarelia;

public abstract class ReaderBase {
}
