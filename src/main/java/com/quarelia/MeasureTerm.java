package com.quarelia;

public class MeasureTerm {
}
