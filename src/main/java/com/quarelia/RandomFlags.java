package com.quarelia;

public class RandomFlags {
}
