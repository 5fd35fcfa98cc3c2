package com.quarelia;

public class MessageLabel {
}
