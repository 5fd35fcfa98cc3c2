package com.quarelia;

public class PopupManager {
}
