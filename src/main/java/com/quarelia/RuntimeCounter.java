package com.quarelia;

public class RuntimeCounter {
}
