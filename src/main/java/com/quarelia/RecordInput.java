package com.quarelia;

public class RecordInput {
}
