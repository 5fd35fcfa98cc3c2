package com.quarelia;

public class ReaderBase {
}
