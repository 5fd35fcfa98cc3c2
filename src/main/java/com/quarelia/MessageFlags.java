package com.quarelia;

public class MessageFlags {
}
