package com.quarelia.util;

import com.quarelia.AppSettings;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;
import java.nio.channels.IllegalBlockingModeException;

class MulticastDiscovery {
	
	private final static int timeoutMillis = 60 * 1000;
	final Owner2 config;

	final InetAddress group;
	final MulticastSocket socket;
	
	private final Thread senderThread;
	private final Thread receiverThread;

	private boolean sleeping = false;
	
	MulticastDiscovery(Owner2 config) throws IOException {
		this.config = config;
		InetAddress ia = InetAddress.getByName(strings[6]);
		group = ia;
		socket = new MulticastSocket(PORT);
		socket.joinGroup(group);
		socket.setTimeToLive(32);
		senderThread = new SenderThread(this, config.threadGroup, strings[2]);
		receiverThread = new ReceiverThread(this, config.threadGroup, strings[1]);
		senderThread.setDaemon(true);
		receiverThread.setDaemon(true);
	}
	
	void startThreads() {
		senderThread.start();
		receiverThread.start();
	}
	
	private boolean sendAndWait(boolean broadcast) throws ThreadDeath {
		{
			ChartBuilder pi = config.buildLocalInfo(true);
			if (broadcast) {
				if (pi.flags == 0) {
					pi.flags = 2;
					broadcast = false;
				}
			}
			byte[] packetData = pi.toBytes();
			DatagramPacket packet = new DatagramPacket(packetData, packetData.length, group, PORT);
			try {
				socket.send(packet);
			} catch (PortUnreachableException e) {
				if (config.count) {
					e.printStackTrace();
				}
			} catch (java.lang.SecurityException e) {
				if (config.count) {
					e.printStackTrace();
				}
			} catch (java.nio.channels.IllegalBlockingModeException e) {
				if (AppSettings.current.isReportingEnabled()) {
					ErrorReport.report(e);
				}
			} catch (IOException e) {
				if (config.count) {
					e.printStackTrace();
				}
			} catch (Throwable t) {
				if (t instanceof ThreadDeath) {
					throw ((ThreadDeath) t);
				} else {
					ErrorLogger.reportWithCaller(t);
					if (AppSettings.current.isReportingEnabled()) {
						ErrorReport.report(t);
					}
				}
			}
		}
		synchronized (this) {
			sleeping = true;
		}
		Config.sleepWhileBlocking(timeoutMillis); // Sleep, but be prepared for interrupts
		synchronized (this) {
			sleeping = false;
			Thread.interrupted(); // Clear the "interrupted" flag
		}
		return broadcast;
	}
	
	private void receivePacket(final byte receivePacketData[]) throws ThreadDeath {
		final DatagramPacket receivePacket = new DatagramPacket(receivePacketData, receivePacketData.length);
		try {
			Config.setCurrentBlocking(true);
			socket.receive(receivePacket);
			Config.setCurrentBlocking(false);
			handlePacket(receivePacketData, receivePacket.getOffset(), receivePacket.getLength());
		} catch (SocketTimeoutException e) {
			if (config.count) {
				e.printStackTrace();
			}
		} catch (PortUnreachableException e) {
			if (config.count) {
				e.printStackTrace();
			}
		} catch (java.nio.channels.IllegalBlockingModeException e) {
			if (AppSettings.current.isReportingEnabled()) {
				ErrorReport.report(e);
			}
		} catch (IOException e) {
			if (config.count) {
				e.printStackTrace();
			}
		} catch (Throwable t) {
			if (t instanceof ThreadDeath) {
				throw ((ThreadDeath) t);
			} else {
				ErrorLogger.reportWithCaller(t);
				if (AppSettings.current.isReportingEnabled()) {
					ErrorReport.report(t);
				}
			}
		}
	}
	
	private void handlePacket(final byte receivePacketData[], int offset, int length) {
		final ChartBuilder piReceived = new ChartBuilder();
		if (!piReceived.readFrom(receivePacketData, offset, length)) {
			if (config.count) {
				System.err.println(strings[3]);
			}
			return;
		}
		if (piReceived.flags == 2) {
			wakeSender();
		}
		// Ignore packets sent by this instance
		if (piReceived.revision.equals(IdentityProvider.current())) {
			if (config.count) {
				System.err.println(strings[5]);
			}
			return;
		}
		if (config.count) {
			System.err.println(strings[4] + piReceived.revision + "");
			piReceived.properties.list(System.err);
		}
		config.register(piReceived, System.currentTimeMillis() + 66000L);
	}

	void sendNow() {
		wakeSender();
	}
	
	final void wakeSender() {
		synchronized (this) {
			if (sleeping) {
				senderThread.interrupt();
			}
		}
	}
	
	void ping() {
		try {
			DatagramSendTask endpoint = new DatagramSendTask(this, strings[7]);
			endpoint.runWithTimeout(5000);
		} catch (Exception e) {
			ErrorLogger.reportWithCaller(e);
		}
	}

	/** Sends this instance's announcement, then sleeps until the next one is due or a broadcast wakes it. */
	static class SenderThread extends Thread {
		private final MulticastDiscovery owner;

		SenderThread(final MulticastDiscovery owner, final ThreadGroup group, final String name) {
			super(group, name);
			this.owner = owner;
		}

		@Override
		public void run() {
			boolean broadcast = true;
			while (true) {
				broadcast = owner.sendAndWait(broadcast);
			}
		}
	}

	/** Receives the announcements of the other instances. */
	static class ReceiverThread extends Thread {
		private final MulticastDiscovery owner;

		ReceiverThread(final MulticastDiscovery owner, final ThreadGroup group, final String name) {
			super(group, name);
			this.owner = owner;
		}

		@Override
		public void run() {
			final byte[] buffer = new byte[8192];
			while (true) {
				owner.receivePacket(buffer);
			}
		}
	}

	private static final int PORT = 24952;

	private static final String[] strings;
	private static final String label;
	
	static {
		String[] values = new String[8];
		int count = 0;
		String encrypted = "";
		int length = "".length();
		char interval = '\u000e';
		int offset = -1;
		if (encrypted.isEmpty()) {
			strings = values;
			label = strings[0];
		} else
		decode: while (true) {
			int key = 121;
			offset++;
			String chunk = encrypted.substring(offset, offset + interval);
			int cycle = -1;
			while (true) {
				char[] value = chunk.toCharArray();
				int valueLength = value.length;
				int index = 0;
				boolean checkEnd = valueLength > 1;
				while (!checkEnd || index < valueLength) {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 120;
						break;
					case 1:
						mask = 18;
						break;
					case 2:
						mask = 49;
						break;
					case 3:
						mask = 127;
						break;
					case 4:
						mask = 43;
						break;
					case 5:
						mask = 127;
						break;
					default:
						mask = 53;
						break;
					}
					value[index] = (char) (value[index] ^ (key ^ mask));
					index++;
					checkEnd = true;
				}
				String decrypted = new String(value).intern();
				switch (cycle) {
				case 0:
					values[count++] = decrypted;
					if ((offset += interval) < length) {
						interval = encrypted.charAt(offset);
						break;
					}
					strings = values;
					label = strings[0];
					break decode;
				default:
					values[count++] = decrypted;
					if ((offset += interval) < length) {
						interval = encrypted.charAt(offset);
						continue decode;
					}
					encrypted = "";
					length = "".length();
					interval = '\u000e';
					offset = -1;
					break;
				}
				key = 20;
				offset++;
				chunk = encrypted.substring(offset, offset + interval);
				cycle = 0;
			}
		}
	}
}
