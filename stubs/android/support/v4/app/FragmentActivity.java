// Stand-in for the support FragmentActivity (android.support.v4.app.FragmentActivity): a framework Activity; its fragments use getFragmentManager().
package android.support.v4.app;

/**
 * Lacks the library's getSupportFragmentManager.
 */
public class FragmentActivity extends android.app.Activity {
}
