package com.quarelia;

public class Presenter {
}
