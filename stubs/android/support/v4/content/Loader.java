// Stand-in for the support library class android.support.v4.content.Loader (compile skeleton).
package android.support.v4.content;
public class Loader<D> { public Loader(android.content.Context c) {} }
