package com.quarelia;

public abstract class ModelTask {
}
