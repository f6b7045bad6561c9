/*
 * Serves configuration values stored in the default shared preferences, through one shared
 * instance.
 */
package unnamed;

/** Remote texts: default-SharedPreferences strings under "remote_config." + key; none when unset. */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    public static class Entry {
        public String name;
        public String value;
    }

    public static RemoteConfig get() {
        return instance;
    }

    /**
     * Looks up "remote_config." plus the key, so key "x" reads "remote_config.x". An unset key
     * returns null rather than an entry.
     */
    public Entry getEntry(String key) {
        String value = AppUtils.prefs().getString("remote_config." + key, null);
        if (value == null) {
            return null;
        }
        Entry entry = new Entry();
        entry.name = key;
        entry.value = value;
        return entry;
    }
}
