/* Stand-in for the com.aem.api SDK (see AEMScrybeDevice and CardReader): what the card reader reports. */
package com.aem.api;

public interface IAemCardScanner {
    void onScanMSR(String data, CardReader.CARD_TRACK cardTrack);

    void onScanDLCard(String data);

    void onScanRCCard(String data);

    void onScanPacket(String data);

    void onScanRFD(String data);
}
