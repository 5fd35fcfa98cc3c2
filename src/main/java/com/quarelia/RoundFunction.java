package com.quarelia;

public class RoundFunction {
}
