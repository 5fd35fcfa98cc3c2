package com.quarelia;

public class ModalTracker {
}
