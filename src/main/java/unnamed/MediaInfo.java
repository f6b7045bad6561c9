package unnamed;

import java.io.Serializable;

/** The media (publisher) of a document or the profile of a social card: its name and logo. */
public class MediaInfo implements Serializable {
    public String name;
    public String iconUrl;
}
