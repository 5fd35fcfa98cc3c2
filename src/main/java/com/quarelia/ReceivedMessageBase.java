package com.quarelia;

public class ReceivedMessageBase {
}
