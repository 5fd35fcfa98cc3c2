package com.quarelia;

public abstract class ReceivedMessageBase {
}
