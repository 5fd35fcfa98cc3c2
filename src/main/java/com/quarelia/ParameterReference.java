package com.quarelia;

public class ParameterReference {
}
