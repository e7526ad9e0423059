/*
 * Wraps one named RMS record store and reads and writes its records as strings, decimal ints or
 * raw bytes. open uses the existing store, or if that fails, creates it and lets the subclass fill
 * it through initialize. Every access catches its exceptions and reports them as false, null or
 * -1.
 */
package com.bririlin.store;

import javax.microedition.rms.RecordStore;

public abstract class PersistentStore
{
    private String name;
    protected RecordStore store = null;

    public PersistentStore(String name)
    {
        this.name = name;
    }

    public boolean open()
    {
        try
        {
            store = RecordStore.openRecordStore(name, false);
            return true;
        }
        catch(Exception ex)
        {
            try
            {
                // Reached when the store does not exist yet. The result of initialize is not
                // checked, so open returns true once the store has been created.
                store = RecordStore.openRecordStore(name, true);
                initialize();
                return true;
            }
            catch(Exception e)
            {
                return false;
            }
        }
    }

    public boolean close()
    {
        try
        {
            store.closeRecordStore();
            return true;
        }
        catch(Exception  ex)
        {
            return false;
        }
    }

    protected abstract boolean initialize();

    public boolean writeString(int recordId, String data)
    {
        // Strings are stored as bytes in the platform default encoding, and readString decodes
        // them the same way.
        return writeBytes(recordId, data.getBytes());
    }

    public String readString(int recordId)
    {
        byte[] bytes = readBytes(recordId);
        return (bytes == null) ? null : new String(bytes);
    }

    public boolean writeInt(int recordId, int data)
    {
        return writeBytes(recordId, Integer.toString(data).getBytes());
    }

    /**
     * Returns -1 when the record cannot be read or its text does not parse as a number.
     */
    public int readInt(int recordId)
    {
        try
        {
            return Integer.parseInt(readString(recordId));
        }
        catch(Exception  ex)
        {
            return -1;
        }
    }

    public byte[] readBytes(int recordId)
    {
        try
        {
            return store.getRecord(recordId);
        }
        catch(Exception  ex)
        {
            return null;
        }
    }

    public boolean writeBytes(int recordId, byte[] data)
    {
        try
        {
            // setRecord only replaces an existing record, so an unknown id makes this return
            // false.
            store.setRecord(recordId, data, 0, data.length);
            return true;
        }
        catch(Exception  ex)
        {
            return false;
        }
    }
}
