package com.quarelia;

public class ListenerRegistration {
}
