package com.quarelia;

public class ParameterRegistry {
}
