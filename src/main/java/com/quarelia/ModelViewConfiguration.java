package com.quarelia;

public class ModelViewConfiguration {
}
