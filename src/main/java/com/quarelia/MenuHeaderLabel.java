package com.quarelia;

public class MenuHeaderLabel {
}
