package com.quarelia;

public class ModelUpdate {
}
