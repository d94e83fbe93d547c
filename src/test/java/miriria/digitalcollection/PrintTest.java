/*
 * Tests PrintActivity with a Robolectric Bluetooth device that is bonded before each test. open
 * stores the organisation name and starts the screen with the receipt text and amount. connect
 * taps Printers and picks the first bonded device. socket returns the RFCOMM socket: its output
 * sink holds what the screen printed, and its input feeder plays the card reader. The tests cover
 * a printed bill, write and connect failures, a missing name and the card lines the screen
 * decodes.
 */
package miriria.digitalcollection;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import static miriria.digitalcollection.Screens.app;
import static miriria.digitalcollection.Screens.text;
import static miriria.digitalcollection.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The receipt printer is a bonded Bluetooth device, reached through the printer SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {
    /**
     * Shared receipt body, which the screen shows under the organisation name and the printer
     * receives unchanged.
     */
    private static final String RECEIPT = "\n----------Receipt-----------\nAccount Name: Demo  Member\nAmount: NRs 50\n";
    private BluetoothDevice printer;

    @Before
    public void pairThePrinter() {
        printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("BTprinter0314");
        // Bonding just this device makes it the only entry in the Printers menu, so clickOnItem(0)
        // picks it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
    }

    private static PrintActivity open(String orgName) {
        // commit writes the name before the screen is built and reads it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("orgname", orgName).commit();
        Intent intent = new Intent(app(), PrintActivity.class).putExtra("data", RECEIPT).putExtra("amount", "50");
        return Robolectric.buildActivity(PrintActivity.class, intent).setup().get();
    }

    /** Taps Printers and picks the first printer of the menu. */
    private static void connect(PrintActivity print) {
        print.findViewById(R.id.pairing).performClick();
        // The menu dialog is shown through the main looper, so the looper is drained before the
        // latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(0);
    }

    /** The printer's end of the RFCOMM link, which Robolectric gives every connection here. */
    private BluetoothSocket socket() throws IOException {
        return printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    private static String read(InputStream sink) throws IOException {
        // Reads only what is buffered at this moment, so everything printed before the call is
        // expected to be there.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes, "UTF-8");
    }

    @Test
    public void job15_theReceiptIsPrintedOnTheConnectedPrinter() throws Exception {
        PrintActivity print = open("Janata Cooperative");
        // The name sits on its own line above the receipt.
        assertEquals("Janata Cooperative\n" + RECEIPT, text(print, R.id.edittext));

        connect(print);
        assertEquals("Connected with BTprinter0314", toast());
        print.findViewById(R.id.bill).performClick();
        // The printed bytes hold the name framed by newlines, a heading, the unchanged receipt and
        // a total line with the amount 50.
        String printed = read(shadowOf(socket()).getOutputStreamSink());
        assertTrue(printed.contains("\nJanata Cooperative\n"));
        assertTrue(printed.contains("Daily Collection Bill Receipt\n"));
        assertTrue(printed.contains(RECEIPT));
        assertTrue(printed.contains("TOTAL AMOUNT (Rs.):50\n"));

        // Closing the sink makes the next write fail, and the screen reports the error after
        // "Unable to print: ".
        shadowOf(socket()).getOutputStreamSink().close();
        print.findViewById(R.id.bill).performClick();
        assertTrue(toast().startsWith("Unable to print: "));

        // Calling the disconnect callback directly drops the link, so the next print is refused
        // before anything is written.
        print.onDisconnectDevice(null);
        assertEquals("disconnected", toast());
        print.findViewById(R.id.bill).performClick();
        assertEquals("Printer not connected", toast());
    }

    @Test
    public void job15_withoutAReachablePrinterOrOrganisationNameItSaysSo() throws Exception {
        PrintActivity print = open("");
        print.findViewById(R.id.bill).performClick();
        assertEquals("Printer not connected", toast());

        // Closing the socket first makes the connection attempt fail, which gives the unreachable
        // message naming the device.
        socket().close();
        connect(print);
        assertEquals("Not Connected\nBTprinter0314 is unreachable or off otherwise it is connected with other device", toast());

        // With no bonded devices, the Printers menu turns into a message dialog.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.<BluetoothDevice>emptySet());
        print.findViewById(R.id.pairing).performClick();
        assertEquals("No Paired Printers found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void job15_withoutAnOrganisationNameTheBillStillPrints() throws Exception {
        PrintActivity print = open("");
        connect(print);
        print.findViewById(R.id.bill).performClick();
        // A missing name only brings a warning; the bill is still sent to the printer.
        assertEquals("Set Organisation Name", toast());
        assertTrue(read(shadowOf(socket()).getOutputStreamSink()).contains("TOTAL AMOUNT (Rs.):50"));
    }

    /** The card reader sends a card's line; waits until the screen shows something new. */
    private String swipe(PrintActivity print, String line) throws Exception {
        String before = text(print, R.id.edittext);
        shadowOf(socket()).getInputStreamFeeder().write((line + "\n").getBytes("UTF-8"));
        // The reader's line is handled off the main thread, so this polls up to 100 rounds of 50
        // ms, about five seconds. It drains the looper each round and returns whatever the screen
        // shows at the end.
        for (int i = 0; i < 100 && text(print, R.id.edittext).equals(before); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text(print, R.id.edittext);
    }

    @Test
    public void job15_theCardReaderShowsSwipedAndDecodedCards() throws Exception {
        PrintActivity print = open("Janata Cooperative");
        connect(print);
        // A line tagged MSR|TRACK1 shows only the track text that follows the tags.
        assertEquals("%B4111111111111111^THAPA/RAM^2512?", swipe(print, "MSR|TRACK1|%B4111111111111111^THAPA/RAM^2512?"));
        // A DL line is split on | into eight labelled lines, in field order.
        assertEquals("NAME:RAM THAPA\nSWD Of: HARI THAPA\nDOB: 1990-01-01\nDLNUM: 01-06-0012345\n"
                        + "ISS AUTH: DoTM Bagmati\nDOI: 2015-05-05\nVALID TP: 2025-05-04\nVALID NTP: 2030-05-04\n",
                swipe(print, "DL|RAM THAPA|HARI THAPA|1990-01-01|01-06-0012345|DoTM Bagmati|2015-05-05|2025-05-04|2030-05-04"));
        // An RC line gives three labelled lines.
        assertEquals("REG NUM: BA 2 PA 1234\nREG NAME: RAM THAPA\nREG UPTO: 2027-03-31\n",
                swipe(print, "RC|BA 2 PA 1234|RAM THAPA|2027-03-31"));
    }
}
