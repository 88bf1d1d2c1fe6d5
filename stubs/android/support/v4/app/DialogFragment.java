// Stand-in for the support DialogFragment (android.support.v4.app.DialogFragment): setStyle, setCancelable and dismiss are those of android.app.DialogFragment, which Fragment extends.
package android.support.v4.app;

/** Shown with the framework show(getFragmentManager(), tag), or added to a container as a plain fragment. */
public class DialogFragment extends Fragment {
}
