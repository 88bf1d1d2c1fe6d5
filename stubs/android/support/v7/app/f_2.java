// Stand-in for the support library class android.support.v7.app.f_2 (compile skeleton).
package android.support.v7.app;
public class f_2 extends b_2 { }
