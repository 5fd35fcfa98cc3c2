package com.quarelia;

public class ModelSource {
}
