/*
 * Answers feature and test-group questions, each with a boolean read through AppUtils.getBoolean
 * with a default of false. Two methods look elsewhere: the debug view asks FeatureFlags, and
 * isLoggedIn inspects the account held by ReactionStore. No method keeps a value of its own, so
 * every call reads again and a changed setting shows up on the next call.
 */
package unnamed;

import com.lorledex.breakingnews.data.ParticleAccount;

/** The A/B test groups: each a default-SharedPreferences boolean under the method's name (false when unset). */
public class AbTestConfig {

    /** The same switch as FeatureFlags.debugInfoEnabled. */
    public static boolean isDebugViewEnabled() {
        return FeatureFlags.debugInfoEnabled();
    }

    public static boolean isRelatedHeaderEnabled() {
        // The key string must stay identical to the method name; renaming one without the other
        // reads a different setting.
        return AppUtils.getBoolean("isRelatedHeaderEnabled", false);
    }

    public static boolean isRelatedHeaderV2Enabled() {
        return AppUtils.getBoolean("isRelatedHeaderV2Enabled", false);
    }

    public static boolean isReactionNoBoostEnabled() {
        return AppUtils.getBoolean("isReactionNoBoostEnabled", false);
    }

    public static boolean isReactionEnabled() {
        return AppUtils.getBoolean("isReactionEnabled", false);
    }

    public static boolean isEiShareEnabled() {
        return AppUtils.getBoolean("isEiShareEnabled", false);
    }

    public static boolean isShareReasonEnabled() {
        return AppUtils.getBoolean("isShareReasonEnabled", false);
    }

    public static boolean isImageTestGroupA() {
        // Groups A and B use separate keys, so both can be true at the same time, or neither.
        return AppUtils.getBoolean("isImageTestGroupA", false);
    }

    public static boolean isImageTestGroupB() {
        return AppUtils.getBoolean("isImageTestGroupB", false);
    }

    public static boolean isWeatherClickEnabled() {
        return AppUtils.getBoolean("isWeatherClickEnabled", false);
    }

    /** A signed-in (not guest) account: accountType above 0. */
    public static boolean isLoggedIn() {
        ParticleAccount account = ReactionStore.getInstance().getAccount();
        // A null account, a negative userId, or an accountType of 0 or below all give false. For
        // example, userId 5 with accountType 0 gives false, and userId 5 with accountType 1 gives
        // true.
        return account != null && account.userId >= 0 && account.accountType > 0;
    }
}
