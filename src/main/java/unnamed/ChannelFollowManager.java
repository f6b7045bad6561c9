package unnamed;

import com.lorledex.breakingnews.data.Channel;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorledex.breakingnews.data.Location;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.ParticleAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The user's follow, vote, reaction and boost state. Bookmarks, reads and the account are ReactionStore's. */
public class ChannelFollowManager {
    private static ChannelFollowManager instance;

    /** Server clock minus the device clock, in ms, for card dates. */
    public long timeOffset;
    /** The same set as ReactionStore.likedDocs: one bookmark store. */
    public final Set<String> favoriteIds = ReactionStore.getInstance().likedDocs;
    /** true = up-voted, false = down-voted. */
    public final Map<String, Boolean> votes = new HashMap<>();
    public final Map<String, Integer> reactions = new HashMap<>();
    public final Map<String, Integer> boosts = new HashMap<>();
    /** The ids of the channels the user follows. */
    public final Set<String> followedChannels = new HashSet<>();
    // The news list's cards: the picked and the home place.
    public Location pickedLocation;
    public Location homeLocation;
    /** Handed from a list to the detail page that it opens, which takes them once. */
    public News detailNews;
    public NewsUpdateListener detailListener;

    public static synchronized ChannelFollowManager getInstance() {
        if (instance == null) {
            instance = new ChannelFollowManager();
        }
        return instance;
    }

    public ParticleAccount getAccount() {
        return ReactionStore.getInstance().getAccount();
    }

    public boolean isFavorite(String docid) {
        return favoriteIds.contains(docid);
    }

    public void setFavorite(String docid, boolean favorite) {
        ReactionStore.getInstance().setLiked(docid, favorite);
    }

    public boolean isNewsRead(String docid) {
        return ReactionStore.getInstance().isRead(docid);
    }

    public boolean isUpVoted(String docid) {
        return Boolean.TRUE.equals(votes.get(docid));
    }

    public boolean isDownVoted(String docid) {
        return Boolean.FALSE.equals(votes.get(docid));
    }

    public void setVote(String docid, boolean up) {
        votes.put(docid, up);
    }

    /** The stored reaction index 0..5, or -1. */
    public int getReaction(String docid) {
        Integer r = reactions.get(docid);
        return r == null ? -1 : r;
    }

    /** Above 0 when boosted, -1 when not. */
    public int getBoost(String docid) {
        Integer b = boosts.get(docid);
        return b == null ? -1 : b;
    }

    public boolean isFollowed(Channel channel) {
        return followedChannels.contains(channel.id);
    }

    // The user's locations (the location picker): the saved list in the server's order, and the place of the
    // device's last fix (null before one).
    public List<Location> savedLocations = new ArrayList<>();
    public Location gpsLocation;
    /** The server's version of savedLocations: an older answer (of a sync that crossed a save) is not applied. */
    public int locationsVersion = -1;

    public Location getMatchLocation(String zip) {
        for (Location location : savedLocations) {
            if (location.postalCode.equals(zip)) {
                return location;
            }
        }
        return null;
    }

    /** Reads the saved locations from the server (location/list). */
    public void syncLocations() {
        new BaseRequest(null, "location/list") {
            @Override
            protected void parse(JsonObject answer) {
                applyLocations(answer);
            }
        }.execute();
    }

    /** Takes the server's list: {"version": n, "order": [location, ...]}. */
    public void applyLocations(JsonObject answer) {
        int version = answer.get("version").getAsInt();
        if (version >= locationsVersion) {
            locationsVersion = version;
            savedLocations = BaseRequest.GSON.fromJson(answer.get("order"), new TypeToken<List<Location>>() { }.getType());
            // the home ("userPick") entry is the place that the news list's location header shows
            homeLocation = null;
            for (Location location : savedLocations) {
                if ("userPick".equals(location.source)) {
                    homeLocation = location;
                }
            }
            pickedLocation = homeLocation;
        }
    }
}
