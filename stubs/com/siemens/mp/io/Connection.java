package com.siemens.mp.io;

/**
 * Stand-in for the phone's SMS connection: the phone is a device, so a send only prints the
 * message it would send. Replies come from the score service on a real phone only; they reach the
 * registered listener there.
 */
public class Connection {
    private static ConnectionListener listener = null;

    private final String address;

    public Connection(String address) {
        this.address = address;
    }

    public static void setListener(ConnectionListener connectionListener) {
        listener = connectionListener;
    }

    public void send(byte[] data) throws com.siemens.mp.NotAllowedException {
        System.out.println("SMS to " + address + ": " + new String(data));
    }
}
