package com.quarelia;

public class LowerFunctionDef {
}
