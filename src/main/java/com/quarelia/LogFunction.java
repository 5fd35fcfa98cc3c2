package com.quarelia;

public class LogFunction {
}
