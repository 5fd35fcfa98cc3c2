package com.quarelia;

public abstract class ParameterContext {
}
