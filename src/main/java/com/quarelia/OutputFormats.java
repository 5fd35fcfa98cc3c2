package com.quarelia;

public class OutputFormats {
}
