package com.quarelia;

public class NineteenthBeanType {
}
