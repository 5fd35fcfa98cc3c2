package com.quarelia;

public class RenameAction {
}
