package com.quarelia;

public class ReflectiveCall {
}
