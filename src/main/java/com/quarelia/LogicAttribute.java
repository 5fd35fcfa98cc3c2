package com.quarelia;

public class LogicAttribute {
}
