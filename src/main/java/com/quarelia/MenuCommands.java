package com.quarelia;

public class MenuCommands {
}
