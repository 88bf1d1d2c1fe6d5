// Stand-in for OkHttp 3's Call.
package e;

import java.io.IOException;

public interface Call {

	/** execute */
	ac a() throws IOException;
}
