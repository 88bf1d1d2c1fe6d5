// Stand-in for the support Fragment (android.support.v4.b.r): an android.app.DialogFragment whose framework callbacks reach the obfuscated ones.
package android.support.v4.b;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hosted like any framework fragment (getFragmentManager() of the activity, or getChildFragmentManager() for children).
 * It shows itself as a dialog only when added without a container, as DialogFragment does.
 */
public class r extends DialogFragment {

	public r() {
	}

	// framework callbacks, dispatched to the obfuscated names

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		a(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		a(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		v();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		f();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		d();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		x();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		a(requestCode, resultCode, data);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		a(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return a(item);
	}

	// the obfuscated callbacks (overridden by the app)

	/** onCreateView */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/** onAttach(Context); like the library, it goes on to onAttach(Activity) */
	public void a(Context context) {
		Activity host = getActivity();
		if (host != null) {
			a(host);
		}
	}

	/** onAttach(Activity) */
	public void a(Activity activity) {
	}

	/** onCreate */
	public void a(Bundle savedInstanceState) {
	}

	/** onViewCreated */
	public void a(View view, Bundle savedInstanceState) {
	}

	/** onActivityResult */
	public void a(int requestCode, int resultCode, Intent data) {
	}

	/** onCreateOptionsMenu */
	public void a(Menu menu, MenuInflater inflater) {
	}

	/** onOptionsItemSelected */
	public boolean a(MenuItem item) {
		return false;
	}

	/** onDetach */
	public void d() {
	}

	/** onDestroyView */
	public void f() {
	}

	/** onResume */
	public void v() {
	}

	/** onLowMemory */
	public void x() {
	}

	// obfuscated calls

	/** startActivity */
	public void a(Intent intent) {
		startActivity(intent);
	}

	/** setArguments */
	public void g(Bundle args) {
		setArguments(args);
	}

	/** getArguments */
	public Bundle i() {
		return getArguments();
	}

	/** getContext */
	public Context j() {
		return getContext();
	}

	/** getActivity */
	public FragmentActivity k() {
		return (FragmentActivity) getActivity();
	}

	/** getResources */
	public Resources l() {
		return getResources();
	}

	/** isAdded */
	public boolean o() {
		return isAdded();
	}

	@Override
	public LoaderManager getLoaderManager() {
		return new LoaderManager(super.getLoaderManager());
	}

	/** setHasOptionsMenu */
	public void f(boolean hasMenu) {
		setHasOptionsMenu(hasMenu);
	}
}
