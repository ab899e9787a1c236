// Stand-in for the Badge interface of the q.rorbin "badgeview" library (not served on Maven
// Central), written from the app's call sites. The setters return the badge so calls chain.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /**
     * Shows the number; 0 hides the badge. Without exact mode a number above 99 shows "99+".
     */
    Badge setBadgeNumber(int badgeNum);

    Badge setExactMode(boolean isExact);

    Badge setBadgeBackgroundColor(int color);

    /**
     * Puts the badge over the top right corner of the target view.
     */
    Badge bindTarget(View targetView);
}
