// Replacement for the maker's REST helper: fetches a URL over HTTP and parses the body as JSON.
package ads.home.system;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class RestClient {
	/** Returns the body of the page at url as JSON, or null when the request or the parse fails. */
	public static JSONObject get(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
