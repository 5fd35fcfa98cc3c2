package com.quarelia;

public class LogOwner {
}
