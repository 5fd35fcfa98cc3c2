package com.quarelia;

public class ReceiptMessage {
}
