package com.quarelia;

public class OptionDialogs {
}
