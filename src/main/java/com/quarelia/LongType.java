package com.quarelia;

public class LongType {
}
