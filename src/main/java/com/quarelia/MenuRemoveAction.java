package com.quarelia;

public class MenuRemoveAction {
}
