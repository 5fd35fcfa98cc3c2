package com.quarelia;

public class ParallelFilterTask {
}
