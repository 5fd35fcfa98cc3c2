package com.quarelia;

public class ReplaceFunction {
}
