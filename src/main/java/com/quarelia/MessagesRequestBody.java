package com.quarelia;

public class MessagesRequestBody {
}
