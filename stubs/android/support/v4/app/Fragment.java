// Stand-in for the support library class android.support.v4.app.Fragment (compile skeleton).
package android.support.v4.app;
import android.view.*; import android.os.Bundle; import android.content.Intent; import android.content.res.Configuration;
public class Fragment extends android.support.v4.b.r {
  public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) { return null; }
  public void onCreateOptionsMenu(Menu m, MenuInflater i) {}
  public void onConfigurationChanged(Configuration c) {}
  public void startActivity(Intent i) {}
  public FragmentActivity getActivity() { return null; }
  public LoaderManager getLoaderManager() { return null; }
  public boolean isAdded() { return false; }
  public void d(Bundle b) {}
}
