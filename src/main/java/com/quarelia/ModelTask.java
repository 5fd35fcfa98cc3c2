package com.quarelia;

public class ModelTask {
}
