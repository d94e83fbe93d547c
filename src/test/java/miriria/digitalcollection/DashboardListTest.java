/*
 * Checks the dashboard list in its two layouts. On a normal screen a pick starts
 * DashboardDetailActivity with the item id; on a large one the detail fragment fills the container
 * beside the list. A further test loads DashboardItemContent through a separate class loader after
 * setting the role, so the item map is built with the role already set.
 */
package miriria.digitalcollection;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import miriria.digitalcollection.defaultdata.DashboardItemContent;
import miriria.util.EnvrionmentVars;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static miriria.digitalcollection.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardListTest {

    /** Taps the row of the list fragment that shows this item. */
    private static void pick(DashboardListActivity list, String option) {
        ListView rows = ((DashboardListFragment) list.getSupportFragmentManager()
                .findFragmentById(R.id.dashboard_list)).getListView();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each item's toString ends with a space, so the name is matched with one appended.
            if (rows.getItemAtPosition(i).toString().equals(option + " ")) {
                // performItemClick runs the fragment's onListItemClick with that position, which
                // reaches the activity through Callbacks.
                rows.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(option + " is not listed");
    }

    @Test
    public void job16_onAPhoneAPickOpensItsDetailScreen() {
        DashboardListActivity list = Robolectric.setupActivity(DashboardListActivity.class);
        pick(list, "Statement");
        Intent detail = nextStarted();
        assertEquals(DashboardDetailActivity.class.getName(), detail.getComponent().getClassName());
        DashboardDetailActivity screen = Robolectric.buildActivity(DashboardDetailActivity.class, detail).setup().get();
        assertEquals("Statement", ((TextView) screen.findViewById(R.id.dashboard_detail)).getText());

        // The Dashboard item's detail screen shows no text of its own; setting it up starts
        // DashboardActivity.
        pick(list, "Dashboard");
        Robolectric.buildActivity(DashboardDetailActivity.class, nextStarted()).setup();
        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void job16_anAdminsConfigurationsItemLeavesDataSyncUnderItsId() throws Exception {
        // A loader with a null parent sees only the compiled app classes, so both classes are
        // fresh copies that no other test has initialised.
        ClassLoader fresh = new URLClassLoader(new URL[]{new File("target/classes").toURI().toURL()}, null);
        fresh.loadClass(EnvrionmentVars.class.getName()).getField("USERROLE").set(null, "Admin");
        // Passing true initialises the class now, after USERROLE was set to Admin in the same
        // loader.
        Map<?, ?> items = (Map<?, ?>) Class.forName(DashboardItemContent.class.getName(), true, fresh)
                .getField("ITEM_MAP").get(null);
        // For an admin, id 20 is Data SYNC.
        assertEquals("Data SYNC ", items.get("20").toString());
    }

    @Test
    @Config(qualifiers = "large")
    public void job16_onALargeScreenThePickShowsBesideTheList() {
        DashboardListActivity list = Robolectric.setupActivity(DashboardListActivity.class);
        pick(list, "Statement");
        // The fragment transaction is only committed when the main looper runs, so the looper is
        // drained before looking for the detail view.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        assertEquals("Statement", ((TextView) list.findViewById(R.id.dashboard_detail_container)
                .findViewById(R.id.dashboard_detail)).getText());
    }
}
