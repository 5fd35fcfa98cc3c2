package com.quarelia;

public class RewindableInputStream {
}
