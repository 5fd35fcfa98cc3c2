package com.quarelia;

public class MessagePopup {
}
