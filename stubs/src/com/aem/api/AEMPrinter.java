/*
 * Stand-in for the com.aem.api printer (see AEMScrybeDevice). Each print writes its text and a
 * line feed to the printer's Bluetooth socket; the font calls send the ESC/POS print-mode and
 * character-size commands.
 */
package com.aem.api;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;

public class AEMPrinter {
    private final BluetoothSocket socket;

    AEMPrinter(BluetoothSocket socket) {
        this.socket = socket;
    }

    public void setFontType(byte type) throws IOException {
        write(new byte[]{0x1B, '!', type});
    }

    public void setFontSize(byte size) throws IOException {
        write(new byte[]{0x1D, '!', size});
    }

    public void print(String text) throws IOException {
        write((text + "\n").getBytes("UTF-8"));
    }

    public void setCarriageReturn() throws IOException {
        write(new byte[]{'\n'});
    }

    private void write(byte[] bytes) throws IOException {
        if (socket == null || !socket.isConnected()) {
            throw new IOException("socket closed");
        }
        socket.getOutputStream().write(bytes);
        socket.getOutputStream().flush();
    }
}
