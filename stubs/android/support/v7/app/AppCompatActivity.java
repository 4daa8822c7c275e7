// Stand-in for the support library's activity base class, which MainActivity extends.
// MainActivity calls only Activity's own members on it.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity{
}
