package unnamed;

/** The comment A/B test: a default-SharedPreferences boolean under the method's name (false when unset). */
public class CommentExperiment {

    public static boolean isVotingEnabled() {
        return AppUtils.getBoolean("isVotingEnabled", false);
    }
}
