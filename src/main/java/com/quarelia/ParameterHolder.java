package com.quarelia;

public class ParameterHolder {
}
