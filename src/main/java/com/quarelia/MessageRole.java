package com.quarelia;

public class MessageRole {
}
