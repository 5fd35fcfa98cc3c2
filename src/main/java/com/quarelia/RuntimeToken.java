package com.quarelia;

public class RuntimeToken {
}
