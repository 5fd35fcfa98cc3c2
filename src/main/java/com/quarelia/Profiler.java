package com.quarelia;

public class Profiler {
}
