package com.quarelia;

public class NinjaChats {
}
