package com.quarelia;

public class LabeledItem5 {
}
