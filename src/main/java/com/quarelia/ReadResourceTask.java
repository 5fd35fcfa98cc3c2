package com.quarelia;

public class ReadResourceTask {
}
