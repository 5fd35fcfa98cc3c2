package com.quarelia;

public class OperationNode {
}
