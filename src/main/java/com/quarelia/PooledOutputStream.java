package com.quarelia;

public class PooledOutputStream {
}
