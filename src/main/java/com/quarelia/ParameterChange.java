package com.quarelia;

public class ParameterChange {
}
