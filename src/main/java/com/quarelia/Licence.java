package com.quarelia;

public class Licence {
}
