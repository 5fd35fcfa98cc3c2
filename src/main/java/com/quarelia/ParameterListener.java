package com.quarelia;

public class ParameterListener {
}
