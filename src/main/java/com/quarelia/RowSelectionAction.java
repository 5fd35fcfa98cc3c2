package com.quarelia;

public class RowSelectionAction {
}
