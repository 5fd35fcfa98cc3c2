package com.quarelia;

public class NotFunction {
}
