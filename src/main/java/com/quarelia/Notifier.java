package com.quarelia;

public class Notifier {
}
