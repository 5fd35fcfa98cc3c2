package com.quarelia;

public class Logging {
}
