package com.quarelia;

public class Owner {
}
