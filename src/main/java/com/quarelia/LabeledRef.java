package com.quarelia;

public class LabeledRef {
}
