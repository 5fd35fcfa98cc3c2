package com.quarelia;

public class ReloadNotifier {
}
