/*
 * Builds the fixed list of dashboard menu options once, when the class is first loaded. Each
 * option goes both into ITEMS, in display order, and into ITEM_MAP, keyed by id. The
 * Configurations entry exists only if EnvrionmentVars.USERROLE equals "Admin" at load time.
 */
package miriria.digitalcollection.defaultdata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miriria.util.EnvrionmentVars;

public class DashboardItemContent {

    public static List<DashboardItem> ITEMS = new ArrayList<DashboardItem>();
    public static Map<String, DashboardItem> ITEM_MAP = new HashMap<String, DashboardItem>();

    static {
        // Add  items.
        addItem(new DashboardItem("1", "Dashboard",""));
        addItem(new DashboardItem("2", "Statement",""));
        addItem(new DashboardItem("3", "Collection",""));
        addItem(new DashboardItem("4", "Collection-Reports",""));
        addItem(new DashboardItem("5", "Members",""));
        addItem(new DashboardItem("6", "Members-Report",""));

        addItem(new DashboardItem("20", "Data SYNC",""));
        // The role is checked only during static initialization, so a role set or changed
        // afterwards leaves the list as first built.
        if("Admin".equals(EnvrionmentVars.USERROLE))
        {addItem(new DashboardItem("21", "Configurations",""));}

        addItem(new DashboardItem("50", "About Us",""));
    }


    /**
     * Both collections are filled together so lookup by id matches iteration; a repeated id would
     * replace the map entry but add a second list entry.
     */
    private static void addItem(DashboardItem option) {
        ITEMS.add(option);
        ITEM_MAP.put(option.id, option);
    }


    /**
     * A item representing a option.
     */
    public static class DashboardItem {
        public String id;
        public String option;
        public String description;

        /**
         * This constructor leaves description null, so toString gives "option null" for such
         * items.
         */
        public DashboardItem(String id, String option) {
            this.id = id;
            this.option = option;
        }

        public DashboardItem(String id, String option, String description) {
            this.id = id;
            this.option = option;
            this.description = description;
        }

        @Override
        public String toString() {
            return option + " " + description;
        }

        public String getOptionName()
        {
            return  option;
        }
        public String getDescription()
        {
            return  description;
        }
    }
}
