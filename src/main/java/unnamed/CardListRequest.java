/*
 * Fetches a channel's feed from cards/list and turns each answer item into one ListViewItemData,
 * keeping the answer's order. The item's type decides both values. header and weekly items carry a
 * channel, the explore, survey and ad items carry a card, and any other type carries null plus a
 * document. Documents go through readDoc, which also reads the card that their cardType names.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorledex.breakingnews.ad.CustomNativeAd;
import com.lorledex.breakingnews.data.ListViewItemData;
import com.lorledex.breakingnews.data.LocalChannel;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.card.ExploreChannelsCard;
import com.lorledex.breakingnews.data.card.ExploreKeywordsCard;
import com.lorledex.breakingnews.data.card.NativeAdCard;
import com.lorledex.breakingnews.data.card.SocialCard;
import com.lorledex.breakingnews.data.card.SurveyCard;
import com.lorledex.breakingnews.data.card.UgcCard;
import com.lorledex.breakingnews.data.card.VideoCard;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a news list (cards/list): a channel's feed. Each answer item has a "type"; documents carry their
 * card under "card", of the kind "cardType" names (video, social, ugc).
 */
public class CardListRequest extends BaseRequest {
    /**
     * Filled only by parse, which runs only for code 0, so the list stays empty after any failure.
     */
    public final List<ListViewItemData> items = new ArrayList<>();

    public CardListRequest(RequestCallback callback, String channelId) {
        super(callback, "cards/list");
        // The channel id is set in the constructor, so no setup call is needed before execute.
        params.values.put("channel_id", channelId);
    }

    @Override
    protected void parse(JsonObject answer) {
        // getAsJsonArray returns null for a missing items key, so an answer with code 0 must carry
        // that key.
        for (JsonElement e : answer.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            // Read for every item, even when its type does not use it; it may be null.
            JsonElement card = item.get("card");
            switch (item.get("type").getAsString()) {
                case "header":
                    // A header carries only its channel, with no document.
                    items.add(new ListViewItemData(GSON.fromJson(item.get("channel"), LocalChannel.class), null));
                    break;
                case "weekly":
                    items.add(new ListViewItemData(GSON.fromJson(item.get("channel"), LocalChannel.class),
                            readDoc(item.getAsJsonObject("news"))));
                    break;
                case "explore_channels":
                    items.add(new ListViewItemData(GSON.fromJson(card, ExploreChannelsCard.class), null));
                    break;
                case "explore_keywords":
                    items.add(new ListViewItemData(GSON.fromJson(card, ExploreKeywordsCard.class), null));
                    break;
                case "survey":
                    items.add(new ListViewItemData(GSON.fromJson(card, SurveyCard.class), null));
                    break;
                case "ad":
                    NativeAdCard adCard = GSON.fromJson(card, NativeAdCard.class);
                    // Each ad item gets its own CustomNativeAd, built from that card's placement
                    // id.
                    items.add(new ListViewItemData(adCard, new CustomNativeAd(adCard.placementId)));
                    break;
                // Every type value not listed above lands here and is read as a document.
                default:
                    items.add(new ListViewItemData(null, readDoc(item.getAsJsonObject("news"))));
            }
        }
    }

    private static News readDoc(JsonObject doc) {
        News news = GSON.fromJson(doc, News.class);
        // Without a cardType key the type is empty, matches none of the three names, and the card
        // ends up null.
        String cardType = doc.has("cardType") ? doc.get("cardType").getAsString() : "";
        // For example, cardType social parses doc.card as a SocialCard; any value other than
        // video, social or ugc gives no class.
        Class<?> cardClass = "video".equals(cardType) ? VideoCard.class : "social".equals(cardType) ? SocialCard.class
                : "ugc".equals(cardType) ? UgcCard.class : null;
        // Always assigned, so news.card ends up null whenever no class matched.
        news.card = cardClass == null ? null : GSON.fromJson(doc.get("card"), cardClass);
        return news;
    }
}
