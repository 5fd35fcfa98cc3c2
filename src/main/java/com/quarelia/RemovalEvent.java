package com.quarelia;

public class RemovalEvent {
}
