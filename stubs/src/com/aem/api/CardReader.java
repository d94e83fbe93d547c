/*
 * Stand-in for the com.aem.api card reader (see AEMScrybeDevice). The reader sends one line per
 * card on the Bluetooth socket, its fields split by '|':
 *   MSR|<TRACK1, TRACK2 or TRACK3>|<track data>     a swiped card
 *   DL|NAME|SWD_OF|DOB|DL_NUM|ISS_AUTH|DOI|VALID_TP|VALID_NTP     a driving licence
 *   RC|REG_NUM|REG_NAME|REG_UPTO     a vehicle registration card
 * readMSR reads those lines and hands each to the IAemCardScanner; the DL and RC callbacks get
 * the line without its prefix, which decodeDLData and decodeRCData split into fields.
 */
package com.aem.api;

import android.bluetooth.BluetoothSocket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

public class CardReader {
    public enum CARD_TRACK { TRACK1, TRACK2, TRACK3 }

    public static class MSRCardData {
    }

    public static class DLCardData {
        public String NAME, SWD_OF, DOB, DL_NUM, ISS_AUTH, DOI, VALID_TP, VALID_NTP;
    }

    public static class RCCardData {
        public String REG_NUM, REG_NAME, REG_UPTO;
    }

    private final BluetoothSocket socket;
    private final IAemCardScanner scanner;

    CardReader(BluetoothSocket socket, IAemCardScanner scanner) {
        this.socket = socket;
        this.scanner = scanner;
    }

    public void readMSR() throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.startsWith("MSR|")) {
                            String[] parts = line.split("\\|", 3);
                            scanner.onScanMSR(parts[2], CARD_TRACK.valueOf(parts[1]));
                        } else if (line.startsWith("DL|")) {
                            scanner.onScanDLCard(line.substring(3));
                        } else if (line.startsWith("RC|")) {
                            scanner.onScanRCCard(line.substring(3));
                        }
                    }
                } catch (IOException e) {
                    // the connection closed
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public DLCardData decodeDLData(String data) {
        String[] fields = Arrays.copyOf(data.split("\\|", -1), 8);
        DLCardData dl = new DLCardData();
        dl.NAME = fields[0];
        dl.SWD_OF = fields[1];
        dl.DOB = fields[2];
        dl.DL_NUM = fields[3];
        dl.ISS_AUTH = fields[4];
        dl.DOI = fields[5];
        dl.VALID_TP = fields[6];
        dl.VALID_NTP = fields[7];
        return dl;
    }

    public RCCardData decodeRCData(String data) {
        String[] fields = Arrays.copyOf(data.split("\\|", -1), 3);
        RCCardData rc = new RCCardData();
        rc.REG_NUM = fields[0];
        rc.REG_NAME = fields[1];
        rc.REG_UPTO = fields[2];
        return rc;
    }
}
