package com.quarelia;

public class PrintProgress {
}
