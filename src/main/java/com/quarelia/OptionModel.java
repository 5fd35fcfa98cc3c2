package com.quarelia;

public class OptionModel {
}
