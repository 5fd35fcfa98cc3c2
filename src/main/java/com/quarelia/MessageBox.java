package com.quarelia;

public class MessageBox {
}
