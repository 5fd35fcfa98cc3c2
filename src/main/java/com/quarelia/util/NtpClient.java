/*
 * Sends one NTP request over the base UDP socket, opening the socket on first use. It then waits
 * for the reply and pairs that reply with the local time it arrived as a ClockOffset. The
 * configured version is passed to the request through setPrecision.
 */
package com.quarelia.util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

public final class NtpClient extends UdpSocketBase {

  public static final int NTP_PORT = NtpPacket.PORT;

  private int version = 3;

  public ClockOffset query(InetAddress host, int port) throws IOException {
    if (!isOpen()) {
      open();
    }

    NtpPacket outPacket = new NtpMessage();
    outPacket.setLeap(NtpPacket.LEAP_ALARM);
    outPacket.setPrecision(version);
    DatagramPacket out = outPacket.getPacket();
    out.setAddress(host);
    out.setPort(port);

    NtpPacket inPacket = new NtpMessage();
    DatagramPacket in = inPacket.getPacket();

    outPacket.setReference(NtpTimestamp.now());

    socket.send(out);
    socket.receive(in);

    // The local time is read right after receive returns, so it marks the reply's arrival.
    long now = System.currentTimeMillis();
    return new ClockOffset(inPacket, now, false);
  }

  public ClockOffset query(InetAddress host) throws IOException {
    return query(host, NTP_PORT);
  }

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
  }

}
