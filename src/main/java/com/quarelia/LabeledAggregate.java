package com.quarelia;

public class LabeledAggregate {
}
