/*
 * Runs SearchActivity under Robolectric against a StandInServer, types queries into the search
 * view, and then runs the main looper until the list or the empty view shows. The constructor
 * starts the server and sets HostOverride.baseUrl before any activity is built. The @After method
 * clears the override and stops the server. waitFor gives up without error after about 5 s, so a
 * condition that never holds shows up as a failed assertion on the next line rather than as a
 * timeout.
 */
package pro.xworld.app.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pro.xworld.app.R;
import pro.xworld.app.net.HostOverride;
import pro.xworld.app.net.bean.CPLTask;
import pro.xworld.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final StandInServer server;

    /**
     * JUnit creates a new instance for each test method, so each test gets its own server and its
     * own base URL.
     */
    public SearchActivityTest() throws Exception {
        server = StandInServer.start(0);
        HostOverride.baseUrl = server.url();
    }

    @After
    public void stop() {
        HostOverride.baseUrl = null;
        server.stop();
    }

    @Test
    public void keywordShowsResultsAndUnknownOneShowsNone() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchView search = activity.findViewById(R.id.edt_search);
        ListView list = activity.findViewById(R.id.listView);
        View empty = activity.findViewById(R.id.search_empty);

        search.setText("Alpha");
        // The search goes over the network, so the list turns visible only after the reply has
        // been posted back to the main looper.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Alpha Quest", ((CPLTask) list.getAdapter().getItem(0)).getTitle());

        // A keyword with no match swaps the list for the empty view, and the adapter is emptied as
        // well.
        search.setText("nosuchgame");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void failedSearchLeavesTheScreenAsItIs() throws Exception {
        // Replaces the base URL set in the constructor before the activity is built, so the search
        // call goes to an address this test expects to fail.
        HostOverride.baseUrl = "http://127.0.0.1:1";
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        ((SearchView) activity.findViewById(R.id.edt_search)).setText("Alpha");
        // Gives a failed reply about a second to arrive; there is no condition to wait for,
        // because nothing on the screen should change.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(false, activity.isFinishing());
        assertEquals(View.GONE, list.getVisibility());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each round runs the main looper and then sleeps 10 ms, so 500 rounds are about 5 s.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
