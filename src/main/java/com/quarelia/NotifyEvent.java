package com.quarelia;

public class NotifyEvent {
}
