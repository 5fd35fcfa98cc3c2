package com.quarelia;

public class Message {
}
