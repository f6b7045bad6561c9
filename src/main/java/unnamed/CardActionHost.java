package unnamed;

/** The host of the news list's cards. */
public interface CardActionHost {

    /** Handles the actions of a card for its host. */
    interface CardActionDelegate {
    }
}
