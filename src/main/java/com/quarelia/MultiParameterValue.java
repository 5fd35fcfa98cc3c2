package com.quarelia;

public class MultiParameterValue {
}
