package com.quarelia;

public class ModelSources {
}
