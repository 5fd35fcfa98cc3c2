package com.quarelia;

public abstract class Profile {
}
