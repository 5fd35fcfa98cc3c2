package com.quarelia;

public class OperationRegistry {
}
