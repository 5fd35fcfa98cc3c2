package com.quarelia;

public class Model {
}
