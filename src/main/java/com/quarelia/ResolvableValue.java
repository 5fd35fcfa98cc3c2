package com.quarelia;

public class ResolvableValue {
}
