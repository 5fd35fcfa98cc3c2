package com.quarelia;

public class MessagePanel {
}
