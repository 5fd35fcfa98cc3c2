package com.quarelia;

public abstract class RewindableInputStream {
}
