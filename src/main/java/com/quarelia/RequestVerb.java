package com.quarelia;

public class RequestVerb {
}
