/*
 * Ends the activity's reading session, passing "screenOff" as the reason, when the screen turns
 * off.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;

/** The screen going off ends the reading session of the article. */
public class ScreenOffReceiver extends BroadcastReceiver {
    private final ParticleNewsActivity activity;

    public ScreenOffReceiver(ParticleNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast that reaches this receiver is ignored; only the screen-off action
        // ends reading.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            activity.endReading("screenOff");
        }
    }
}
