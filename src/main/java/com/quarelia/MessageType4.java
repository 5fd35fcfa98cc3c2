package com.quarelia;

public class MessageType4 {
}
