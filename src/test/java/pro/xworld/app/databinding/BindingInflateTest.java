/*
 * Inflates the main layout's view binding under the app theme, as an activity would supply it. It
 * checks that the root, the views inside both include blocks, the bottom bar and the pager are all
 * bound.
 */
package pro.xworld.app.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pro.xworld.app.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BindingInflateTest {

    @Test
    public void mainLayoutInflatesWithItsIncludesAndBottomBar() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_XWorld);

        ActivityMainBinding binding = ActivityMainBinding.inflate(LayoutInflater.from(context));

        // The layout's root view carries the fl_container id, so the binding exposes it under both
        // names.
        assertSame(binding.getRoot(), binding.flContainer);
        assertNotNull(binding.inMain.ivOpenDrawer);
        assertNotNull(binding.inDrawer.tvVersion);
        assertNotNull(binding.pnvMain);
        assertNotNull(binding.vpMain);
    }
}
