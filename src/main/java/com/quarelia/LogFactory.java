package com.quarelia;

public class LogFactory {
}
