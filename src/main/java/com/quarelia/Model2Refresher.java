package com.quarelia;

public class Model2Refresher {
}
