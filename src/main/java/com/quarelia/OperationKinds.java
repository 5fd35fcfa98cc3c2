package com.quarelia;

public class OperationKinds {
}
