package com.quarelia;

public class ListParameterValue {
}
