package com.quarelia;

public class ListEvent {
}
