package com.quarelia;

public class ReaderHost {
}
