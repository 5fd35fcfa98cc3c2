package com.quarelia;

public class LogSupport {
}
