package com.quarelia;

public class RecordSelection {
}
