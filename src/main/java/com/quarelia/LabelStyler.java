package com.quarelia;

public class LabelStyler {
}
