package com.quarelia;

public class ResponseListener {
}
