// Stand-in for the support library class android.support.v4.app.FragmentActivity (compile skeleton).
package android.support.v4.app;
public class FragmentActivity extends android.app.Activity { }
