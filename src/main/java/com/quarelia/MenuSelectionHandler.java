package com.quarelia;

public class MenuSelectionHandler {
}
