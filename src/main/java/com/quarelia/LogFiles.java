package com.quarelia;

public class LogFiles {
}
