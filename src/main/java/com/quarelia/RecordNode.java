package com.quarelia;

public class RecordNode {
}
