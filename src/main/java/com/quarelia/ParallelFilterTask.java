package com.quarelia;

public abstract class ParallelFilterTask {
}
