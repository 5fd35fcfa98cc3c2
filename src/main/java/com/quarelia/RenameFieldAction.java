package com.quarelia;

public class RenameFieldAction {
}
