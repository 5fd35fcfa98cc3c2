package com.quarelia;

public class LabelFormula {
}
