package com.quarelia;

public class ModelValue {
}
