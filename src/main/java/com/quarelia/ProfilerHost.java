package com.quarelia;

public class ProfilerHost {
}
