package com.quarelia;

public class ListingState {
}
