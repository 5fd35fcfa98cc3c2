package com.quarelia;

public class ModelPath {
}
