package com.quarelia;

public class ManagedService {
}
