// Stand-in for the support library's activity base class, kept under the shrunk name that
// MainActivity extends. MainActivity calls only Activity's own members on it.
package android.support.v7.a;

import android.app.Activity;

public class u extends Activity{
}
