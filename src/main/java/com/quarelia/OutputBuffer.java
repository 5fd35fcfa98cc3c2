package com.quarelia;

public class OutputBuffer {
}
