// Stand-in for the maker's exit screen: it shows no ad and closes at once.
package ads.home.system;

import android.app.Activity;
import android.os.Bundle;

public class Exit extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
