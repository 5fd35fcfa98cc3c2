package com.quarelia.entity;

import java.util.concurrent.atomic.AtomicInteger;

class IdCounter {
    final AtomicInteger next = new AtomicInteger(1);
}
