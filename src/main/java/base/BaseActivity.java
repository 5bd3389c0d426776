/*
 * Activity base that only adds setToolbar, a pass-through to setSupportActionBar for fragments
 * that own their toolbar.
 */
package base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** Base of the hosts whose fragments bring their own toolbar. */
public class BaseActivity extends AppCompatActivity {

    /** Makes the toolbar the action bar; null drops the current one. */
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
