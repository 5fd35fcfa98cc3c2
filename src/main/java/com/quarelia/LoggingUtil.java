package com.quarelia;

public class LoggingUtil {
}
