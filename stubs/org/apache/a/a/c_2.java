// Stand-in for commons-lang's StringUtils.
package org.apache.a.a;

public class c_2 {

	/** isEmpty */
	public static boolean a(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}
}
