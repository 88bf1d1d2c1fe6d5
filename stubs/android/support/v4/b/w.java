// Stand-in for the support library class android.support.v4.b.w (compile skeleton).
package android.support.v4.b;
public abstract class w { public abstract java.util.List<r> c(); }
