package com.quarelia;

public class MessageKey {
}
