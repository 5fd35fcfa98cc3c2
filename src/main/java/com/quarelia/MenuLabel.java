package com.quarelia;

public class MenuLabel {
}
