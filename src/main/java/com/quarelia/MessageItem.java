package com.quarelia;

public class MessageItem {
}
