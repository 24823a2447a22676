// Stand-in for the maker's notification ads: it sets no alarm.
package ads.home.system;

import android.content.Context;

public class NotificationAd {
	public void setAlarm(Context context, int time) {
	}
}
