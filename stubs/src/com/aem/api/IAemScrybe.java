/* Stand-in for the com.aem.api SDK (see AEMScrybeDevice): told the printers a discovery found. */
package com.aem.api;

import java.util.ArrayList;

public interface IAemScrybe {
    void onDiscoveryComplete(ArrayList<String> printerList);
}
