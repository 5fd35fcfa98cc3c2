package com.quarelia;

public class PowerFunctionDef {
}
