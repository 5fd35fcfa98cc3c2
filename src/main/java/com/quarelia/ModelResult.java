package com.quarelia;

public class ModelResult {
}
