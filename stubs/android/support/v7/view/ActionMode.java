// Stand-in for the support library class android.support.v7.view.ActionMode (compile skeleton).
package android.support.v7.view;
import android.view.*;
public abstract class ActionMode {
  public abstract MenuInflater a();                                    // getMenuInflater (obfuscated spelling)
  public MenuInflater getMenuInflater() { return a(); }                // real spelling
  public abstract void b(CharSequence title);                          // setTitle
  public abstract void c();                                            // finish
  public interface Callback {
    // Two spellings of create/prepare: each project callback overrides one of them.
    // A host should call a(..)/b(..); they fall through to the real-name spellings.
    default boolean a(ActionMode m, Menu menu) { return onCreateActionMode(m, menu); }
    default boolean onCreateActionMode(ActionMode m, Menu menu) { return false; }
    default boolean b(ActionMode m, Menu menu) { return onPrepareActionMode(m, menu); }
    default boolean onPrepareActionMode(ActionMode m, Menu menu) { return false; }
    boolean onActionItemClicked(ActionMode m, MenuItem item);
    void onDestroyActionMode(ActionMode m);
  }
}
