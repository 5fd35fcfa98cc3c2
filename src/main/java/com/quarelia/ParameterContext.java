package com.quarelia;

public class ParameterContext {
}
