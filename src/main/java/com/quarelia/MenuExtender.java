package com.quarelia;

public class MenuExtender {
}
