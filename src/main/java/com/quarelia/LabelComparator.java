package com.quarelia;

public class LabelComparator {
}
