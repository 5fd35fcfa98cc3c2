package com.quarelia;

public abstract class LongParameterValue {
}
