package com.quarelia;

public class MenuActionListener2 {
}
