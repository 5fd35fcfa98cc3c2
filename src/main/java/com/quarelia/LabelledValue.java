package com.quarelia;

public class LabelledValue {
}
