package com.quarelia;

public class PackReader {
}
