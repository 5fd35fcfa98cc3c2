package com.quarelia.util;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

// ==============================================
// Limits application bandwidth to configured rates in megabits/s (mbps) for upload and download traffic.
//
// Calls to throttle() will sleep an appropriate number of milliseconds in order to throttle any bandwidth you tell it about.
//
// Attempting to throttle() multiple transfers simultaneously that have the same host address will block each subsequent
// transfer from starting until the one before it has completed. This has the effect of serializing any transfer for a
// given remote address.
// ==============================================
public
class BandwidthLimiter {
    
    private static final boolean DEBUG_FLAG_OFF = false;
    private static final boolean DEBUG_FLAG_ON = true;

    private static final int MEGABYTE = 1024 * 1024;


   
// FIELDS
    
    /** Configured rates for upload and download bandwidths.
     */
    private final Metric2 limits;
    
    /** The set of all the hosts with an active transfer.
     */
    private final Set<String> activeHosts;
    
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition hostFree = lock.newCondition();
    
    
// METHODS


    // --------------------------------------------------------------
    // Constructor.
    // --------------------------------------------------------------
    public
    BandwidthLimiter(Metric2 limits)
    {
        this.limits = limits;
        this.activeHosts = new HashSet<String>();
    }


    // --------------------------------------------------------------
    // Sleeps for a period corresponding to the requested throttle rate, for the specifed host and transfer size.
    // Note that host may be null.
    // --------------------------------------------------------------
    public
    void throttle(InetAddress host, long size, TransferDirection d) throws InterruptedException
    {
        String hostString = (host != null ? host.getHostAddress() : null);
        size += 200;
        // try to acquire a lock on activeHosts
        acquire(hostString, d, size);
        try {
            sleepFor(hostString, size, d);
        } finally {
            release(hostString);
        }
    }
    
    
    // --------------------------------------------------------------
    // Private method to sleep a period equivalent to the delay for this transfer.
    // --------------------------------------------------------------
    private
    void sleepFor(String hostString, long size, TransferDirection d) throws InterruptedException
    {
        long delay = delayFor(size, d);
        delay += 70;  // fudge factor
        Thread.currentThread().sleep(delay);
    }


    // --------------------------------------------------------------
    // Returns an appropriate number of millis to sleep to ensure bandwidth is throttled to the configured rate.
    // --------------------------------------------------------------
    public
    long delayFor(long size, TransferDirection d)
    {
        double limit = 0;
        switch ( d ) {
            case DOWNLOAD:
                limit = limits.getDownloadRate();
                break;
            case UPLOAD:
                limit = limits.getUploadRate();
                break;
            default:
                throw new IllegalStateException(strings);
        }
        return (long)((size / (limit / 8 * MEGABYTE)) * 1000);   // match limit unit
    }
    
    
    // --------------------------------------------------------------
    // Blocks until a request can be made for the specified hostname.
    // Note that host may be null.
    // --------------------------------------------------------------
    private
    void acquire(String host, TransferDirection d, long timeout) throws InterruptedException
    {
        // at most one simultaneous transfer for the same host
        try {
            lock.lock();
            while ( activeHosts.contains(host) ) {
                hostFree.await();
            }
            activeHosts.add(host);
        } finally {
            lock.unlock();
        }
    }
    
    
    // --------------------------------------------------------------
    // Unblocks other waiting requests for the specified hostname.
    // Note that host may be null.
    // --------------------------------------------------------------
    private
    void release(String host)
    {
        try {
            lock.lock();
            activeHosts.remove(host);
            hostFree.signalAll();
        } finally {
            lock.unlock();
        }
    }
    

    ///// DEBUGGING
    

    private static final String strings =	"";

}
