package com.quarelia;

public class ModelNode {
}
