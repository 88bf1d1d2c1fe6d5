// Stand-in for the support library class android.support.v4.view.PagerAdapter (compile skeleton).
package android.support.v4.view;
public abstract class PagerAdapter { }
