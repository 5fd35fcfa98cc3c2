package com.quarelia;

public class Loggers {
}
