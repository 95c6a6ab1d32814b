/*
 * Stand-in for the support library's activity base, known here only by its shrunk name b.a.a.m.
 * The framework's Activity does its work.
 */
package b.a.a;

import android.app.Activity;

public class m extends Activity {
}
