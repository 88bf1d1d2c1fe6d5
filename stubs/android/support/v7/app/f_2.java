// Stand-in for the support AppCompatActivity's second name (android.support.v7.app.f_2); everything is in b_2.
package android.support.v7.app;

public class f_2 extends b_2 {
}
