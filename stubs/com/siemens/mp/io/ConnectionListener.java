package com.siemens.mp.io;

/**
 * Stand-in for the phone maker's callback that receives the data of an incoming SMS.
 */
public interface ConnectionListener {
    void receiveData(byte[] data);
}
