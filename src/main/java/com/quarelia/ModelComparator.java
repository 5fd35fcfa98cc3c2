package com.quarelia;

public class ModelComparator {
}
