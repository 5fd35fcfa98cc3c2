package com.quarelia;

public class RecordSortedView {
}
