package com.quarelia;

public class ParameterRef {
}
