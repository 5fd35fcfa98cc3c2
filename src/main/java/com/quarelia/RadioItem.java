package com.quarelia;

public class RadioItem {
}
