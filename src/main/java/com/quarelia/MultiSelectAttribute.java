package com.quarelia;

public class MultiSelectAttribute {
}
