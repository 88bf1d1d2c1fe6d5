// Stand-in for the support library class android.support.v4.content.d_2 (compile skeleton).
package android.support.v4.content;
public class d_2 { public static android.graphics.drawable.Drawable a(android.content.Context c, int id) { return null; } }
