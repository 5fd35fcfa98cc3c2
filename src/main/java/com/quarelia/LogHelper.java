package com.quarelia;

public class LogHelper {
}
