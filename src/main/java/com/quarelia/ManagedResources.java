package com.quarelia;

public class ManagedResources {
}
