// Stand-in for the Android Support Library's AppCompatActivity (not served by any registry): a FragmentActivity
// whose support action bar is the framework's action bar, set from a Toolbar (the theme must have no
// window action bar).
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Gives the framework ActionBar, not the library's own type.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
