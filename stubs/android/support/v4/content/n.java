// Stand-in for the support Loader's obfuscated name (android.support.v4.content.n); the app now uses Loader (C1).
package android.support.v4.content;

public class n<D> {
}
