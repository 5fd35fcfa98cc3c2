package com.quarelia;

public class PooledInputStream {
}
