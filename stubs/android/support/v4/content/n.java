// Stand-in for the support library class android.support.v4.content.n (compile skeleton).
package android.support.v4.content;
public class n<D> { }
