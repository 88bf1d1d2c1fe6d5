// Stand-in for the support library class android.support.v7.app.ActionBar (compile skeleton).
package android.support.v7.app;
public abstract class ActionBar {
  public abstract void b(boolean showHomeAsUp);
  public abstract android.content.Context g();
}
