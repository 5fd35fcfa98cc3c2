package com.quarelia;

public class LinearFormula {
}
