package com.quarelia;

public class ReadingMeta {
}
