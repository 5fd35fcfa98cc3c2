package com.quarelia;

public abstract class Notifier {
}
