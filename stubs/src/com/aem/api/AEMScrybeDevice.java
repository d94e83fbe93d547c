/*
 * Stand-in for the com.aem.api SDK of the Bluetooth receipt printer and card reader, a device
 * whose SDK no registry serves. It works over android.bluetooth: the paired printers are the
 * bonded devices' names, a connection is an RFCOMM socket on the serial-port UUID to the device of
 * that name, AEMPrinter writes to that socket and CardReader reads the card lines it sends.
 */
package com.aem.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

public class AEMScrybeDevice {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothSocket socket;

    /** This stand-in runs no discovery, so it never calls the IAemScrybe back. */
    public AEMScrybeDevice(IAemScrybe scrybe) {
    }

    public String pairPrinter(String name) {
        return findPaired(name) != null ? "Already Paired" : "Printer not found";
    }

    public ArrayList<String> getPairedPrinters() {
        ArrayList<String> names = new ArrayList<String>();
        for (BluetoothDevice device : bondedDevices()) {
            names.add(device.getName());
        }
        return names;
    }

    public void connectToPrinter(String name) throws IOException {
        if (socket != null) {
            throw new IOException("Device or resource busy");
        }
        BluetoothDevice device = findPaired(name);
        if (device == null) {
            throw new IOException("Service discovery failed: no paired device named " + name);
        }
        BluetoothSocket newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            newSocket.connect();
        } catch (IOException e) {
            newSocket.close();
            throw new IOException("Service discovery failed: " + e.getMessage(), e);
        }
        socket = newSocket;
    }

    public CardReader getCardReader(IAemCardScanner scanner) {
        return new CardReader(socket, scanner);
    }

    public AEMPrinter getAemPrinter() {
        return new AEMPrinter(socket);
    }

    public void disConnectPrinter() throws IOException {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private BluetoothDevice findPaired(String name) {
        for (BluetoothDevice device : bondedDevices()) {
            if (name.equals(device.getName())) {
                return device;
            }
        }
        return null;
    }

    private static Set<BluetoothDevice> bondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = adapter == null ? null : adapter.getBondedDevices();
        return devices == null ? Collections.<BluetoothDevice>emptySet() : devices;
    }
}
