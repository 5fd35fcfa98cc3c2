package com.quarelia;

public class RemapEntry {
}
