/*
 * Runs the action bar under a news article: Like and Dislike votes, share buttons, and one of four
 * extra rows inflated into a single ViewStub. The row is picked by AbTestConfig flags checked in a
 * fixed order: reactions without boost, reactions with a boost button, a share row with its own
 * vote buttons, or a share row with a reason line. Each tap writes the user's choice to the shared
 * ChannelFollowManager maps first and repaints from those maps. It then sends a request built from
 * the state captured before the change, plus analytics and report calls. The constructor picks the
 * layout and bind later stores the News and repaints through the same flag order; the handlers
 * wired in the constructor and the share methods return early while news is null. Reaction codes
 * are positions in reactionTypes: 0 and 1 go to the up and down vote, and 2 to 6 go to the
 * reaction endpoint shifted down by two, with 6 used for the boost.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.ShareData;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.weather.live.accurate.forecast2020.R;

import java.util.Arrays;

/**
 * Holds one article's action bar. Views come from layout_news_detail_action and from whichever
 * stub layout the constructor picks, so the fields that belong to the layouts not picked stay null
 * for the life of the holder.
 */
public class NewsActionHolder extends WeatherHeaderHolder {
    public TextView upCountView;
    public TextView downCountView;
    public ImageView upIcon;
    public ImageView downIcon;
    public View shareLayout;
    /**
     * Set only when one of the two reaction layouts is inflated into the stub.
     */
    public View reactionView = null;
    /**
     * The three boost fields are assigned only in the reaction-with-boost layout, so
     * refreshBoostView must not run in any other mode.
     */
    public View boostButton;
    public ImageView boostIcon;
    public TextView boostText;
    /**
     * The reaction button, its icon and label, and the sample row below are filled in by both
     * reaction layouts and painted by updateReactionSamples.
     */
    public View reactionButton = null;
    public ImageView reactionIcon = null;
    public TextView reactionLabel = null;
    public LinearLayout sampleLayout;
    public ImageView sampleIcon1;
    public ImageView sampleIcon2;
    public ImageView sampleIcon3;
    public TextView sampleText;
    /**
     * Built on the first showReactionMenu call and reused afterwards; popupMenuLayout is the
     * container inside it that is refilled on each open.
     */
    public PopupWindow reactionPopup = null;
    public LinearLayout popupMenuLayout = null;
    /**
     * These four vote views and their click roots exist only in the share row with its own vote
     * buttons, and updateSecondaryVoteViews paints them.
     */
    public TextView upCountView2;
    public TextView downCountView2;
    public ImageView upIcon2;
    public ImageView downIcon2;
    public View shareView;
    public News news;
    /**
     * When true, the user's own stored reaction adds one to the matching count in the menu and in
     * the sample row.
     */
    public boolean showOwnVote = true;
    /**
     * Cleared by refreshBoostView after its single increment of news.reaction4; nothing in this
     * class sets it back to true, so bind on a new article does not re-arm it.
     */
    public boolean countBoost = true;
    /**
     * Found only in the share-reason layout; setShareReason checks it for null because every other
     * mode leaves it unset.
     */
    public TextView shareReasonText;

    /**
     * Replaced in bind. Its desc is passed to the like and dislike logs and reports, and its val
     * is passed to every share report.
     */
    public ParticleReportProxy.ActionSrc actionSource = ParticleReportProxy.ActionSrc.ARTICLE_QUICK_VIEW;
    /**
     * The ref given to bind, forwarded unchanged to each report call.
     */
    public String sourceTag;
    /**
     * Set by setShareReason and used as the source argument of every logShareChannel call.
     */
    public String shareSource;

    /**
     * Paints the boost button. The article counts as boosted when the stored boost is above zero.
     * Needs news bound and the boost views found, which only the reaction-with-boost layout
     * provides.
     */
    public final void refreshBoostView() {
        if (ChannelFollowManager.getInstance().getBoost(news.docid) > 0) {
            // When countBoost is set, the local boost adds one to the shown count, once.
            if (countBoost) { news.reaction4++; countBoost = false; }
            boostButton.setBackgroundResource(R.drawable.btn_emoji_bg_boost);
            boostText.setTextColor(0xff11c3a3);
            boostIcon.setImageResource(R.drawable.ic_emoji_up_solid);
        } else {
            boostButton.setBackgroundResource(R.drawable.btn_article_action);
            if (FeatureFlags.isNightMode()) {
                boostText.setTextColor(getResources().getColor(R.color.textColorPrimary));
                boostIcon.setImageResource(R.drawable.ic_emoji_up_22_night);
            } else {
                boostText.setTextColor(getResources().getColor(R.color.textColorPrimary));
                boostIcon.setImageResource(R.drawable.ic_emoji_up_22);
            }
        }
        // news.reaction4 is the count that the boost feeds: a boost tap calls reactToItem(docId,
        // 6), which sends reaction_enum 4. At zero or below the label is hidden instead of showing
        // a count.
        if (news.reaction4 > 0) {
            boostText.setVisibility(View.VISIBLE);
            boostText.setText(CountFormatter.format(news.reaction4));
        } else {
            boostText.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the base bar without attaching it, wires the vote and share buttons, then inflates
     * at most one extra row into stub_share_reason, chosen by flags.
     */
    public NewsActionHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.layout_news_detail_action, parent, false));

        upCountView = (TextView) findView(R.id.action_up_count);
        downCountView = (TextView) findView(R.id.action_down_count);
        upIcon = (ImageView) findView(R.id.action_up);
        downIcon = (ImageView) findView(R.id.action_down);
        // Dislike toggle. Tapping again while already disliked takes the dislike back; otherwise
        // the manager records a down vote.
        findView(R.id.action_down_root).setOnClickListener(v -> {
            if (news == null) {
                return;
            }
            String docId = news.getDocId();
            ChannelFollowManager m = ChannelFollowManager.getInstance();
            // Captured before the map changes, so VoteTask receives the state the tap started
            // from. Reading them after the toggle would send the new state instead.
            boolean isUp = m.isUpVoted(docId), isDown = m.isDownVoted(docId);
            boolean unDown = false;
            if (m.isDownVoted(docId)) {
                m.votes.remove(docId);
                unDown = true;
            } else {
                m.setVote(docId, false);
            }
            // Repaints from the manager right away, without waiting for the request.
            updateVoteViews();

            VoteTask voteTask = new VoteTask(new MainVoteCallback(this));
            voteTask.setVoteState(docId, isUp, isDown);
            voteTask.execute();
            // !unDown is true for a new dislike and false when an existing one was cancelled; the
            // report call below uses the same flag.
            AnalyticsTracker.logDislike(docId, !unDown, actionSource.desc);
            ParticleReportProxy.reportDislike(news, actionSource.desc, sourceTag, !unDown);
        });

        // Mirrors the dislike handler for Like, but sends a VoteRequest with a MainLikeCallback.
        findView(R.id.action_up_root).setOnClickListener(v -> {
            if (news == null) {
                return;
            }
            String docId = news.getDocId();
            ChannelFollowManager m = ChannelFollowManager.getInstance();
            boolean isUp = m.isUpVoted(docId), isDown = m.isDownVoted(docId);
            boolean unUp = false;
            if (m.isUpVoted(docId)) {
                //取消赞
                m.votes.remove(docId);
                unUp = true;
            } else {
                m.setVote(docId, true);

            }
            updateVoteViews();

            VoteRequest voteRequest = new VoteRequest(new MainLikeCallback(this));
            voteRequest.setVoteState(docId, isUp, isDown);
            voteRequest.execute();
            AnalyticsTracker.logLike(docId, !unUp, actionSource.desc);
            ParticleReportProxy.reportLike(news, actionSource.desc, sourceTag, !unUp);
        });

        findView(R.id.action_fb).setOnClickListener(v -> shareToFacebook());

        findView(R.id.action_msg).setOnClickListener(v -> shareBySms());

        findView(R.id.action_bottom);
        shareLayout = findView(R.id.ll_share);

        // Flags are tried in this order and only the first enabled one inflates a layout, since a
        // ViewStub can be inflated once. bind checks the same flags in the same order, so the two
        // chains must change together, or bind will paint views that were never found. For
        // example, with both reaction flags on, the no-boost layout wins.
        if (AbTestConfig.isReactionNoBoostEnabled()) {
            if (reactionView == null) {
                ViewStub viewStub = (ViewStub) findView(R.id.stub_share_reason);
                viewStub.setLayoutResource(R.layout.layout_news_bottom_reaction_noboost);
                // inflate swaps the stub out of the hierarchy for the chosen layout and returns
                // its root, which every lookup below searches.
                reactionView = viewStub.inflate();
                reactionView.findViewById(R.id.reaction_fb).setOnClickListener(v -> {
                    if (news == null) {
                        return;
                    }
                    shareToFacebook();
                });

                reactionView.findViewById(R.id.reaction_msg).setOnClickListener(v -> {
                    if (news == null) {
                        return;
                    }
                    shareBySms();
                });

                reactionView.findViewById(R.id.reaction_twitter).setOnClickListener(v -> {
                    if (news == null) {
                        return;
                    }
                    ShareData shareData = news.getShareData();
                    shareData.sourcePage = AnalyticsTracker.PAGE_TYPE;
                    shareData.actionButton = "bottomListAdapter";
                    // Calls IntentFactory directly rather than shareToTwitter, so this path logs
                    // no share channel.
                    IntentFactory.shareToTwitter((Activity) getContext(), shareData);
                    ParticleReportProxy.reportShare(news, null, actionSource.val, shareData.tag, sourceTag);
                });

                reactionView.findViewById(R.id.reaction_ll1).setOnClickListener(v -> {
                    if (news == null) {
                        return;
                    }
                    ChannelFollowManager m = ChannelFollowManager.getInstance();
                    String docId = news.getDocId();
                    int reaction = m.getReaction(docId);
                    // The handlers treat a stored reaction of -1 or below as "none". Tapping with
                    // a reaction present removes it, and cancelReaction takes a Like or Dislike
                    // vote back (one toggle and its request), as in the boost layout below.
                    // Tapping with none present opens the picker.
                    if (reaction > -1) {
                        m.reactions.remove(docId);
                        updateReactionSamples();
                        cancelReaction(docId, reaction);
                        AnalyticsTracker.logReactionButtonClick(true);
                    } else {
                        showReactionMenu(v);
                        AnalyticsTracker.logReactionButtonClick(false);
                    }
                });

                // These lookups must finish before the updateReactionSamples call below, which
                // writes to all of them.
                reactionButton = reactionView.findViewById(R.id.reaction_ll1);
                reactionIcon = reactionView.findViewById(R.id.reaction_iv);
                reactionLabel = reactionView.findViewById(R.id.reaction_tv_cnt);
                sampleLayout = reactionView.findViewById(R.id.ll_sample);
                sampleIcon1 = reactionView.findViewById(R.id.iv_sample1);
                sampleIcon2 = reactionView.findViewById(R.id.iv_sample2);
                sampleIcon3 = reactionView.findViewById(R.id.iv_sample3);
                sampleText = reactionView.findViewById(R.id.tv_sample);
            }

            // With no News bound yet this returns at once; the real painting happens in bind.
            updateReactionSamples();
            // The reaction row has its own Facebook and SMS buttons, so the base share row is
            // hidden.
            shareLayout.setVisibility(View.GONE);
        } else if (AbTestConfig.isReactionEnabled()) {
            if (reactionView == null) {
                ViewStub viewStub = (ViewStub) findView(R.id.stub_share_reason);
                viewStub.setLayoutResource(R.layout.layout_news_bottom_reaction);
                reactionView = viewStub.inflate();
                reactionView.findViewById(R.id.reaction_fb).setOnClickListener(v -> {
                    if (news == null) {
                        return;
                    }
                    shareToFacebook();
                });

                reactionView.findViewById(R.id.reaction_msg).setOnClickListener(v -> {
                    if (news == null) {
                        return;
                    }
                    shareBySms();
                });

                reactionView.findViewById(R.id.reaction_ll1).setOnClickListener(v -> {
                    if (news == null) {
                        return;
                    }
                    ChannelFollowManager m = ChannelFollowManager.getInstance();
                    String docId = news.getDocId();
                    int reaction = m.getReaction(docId);
                    if (reaction > -1) {
                        // For Like (0) or Dislike (1) the stored reaction stays, and only the vote
                        // is toggled through cancelReaction. Other reactions are removed first, so
                        // the button and the samples repaint before the cancel request is sent.
                        if (reaction == 0 || reaction == 1) {

                        } else {
                            m.reactions.remove(docId);
                            updateReactionSamples();
                        }
                        cancelReaction(docId, reaction);
                        AnalyticsTracker.logReactionButtonClick(true);
                    } else {
                        showReactionMenu(v);
                        AnalyticsTracker.logReactionButtonClick(false);
                    }
                });

                // Boost button. A boost can only be added here; tapping when already boosted only
                // logs.
                reactionView.findViewById(R.id.reaction_ll2).setOnClickListener(v -> {
                    if (news == null) {
                        return;
                    }
                    ChannelFollowManager m = ChannelFollowManager.getInstance();
                    String docId = news.getDocId();
                    // Any stored boost above -1 counts as already boosted. refreshBoostView uses
                    // above zero for its look.
                    if (m.getBoost(docId) > -1) {
                        AnalyticsTracker.logBoostClick(true);
                    } else {
                        // Stored before refreshBoostView so that the repaint sees the boost and
                        // bumps reaction4 once through countBoost.
                        m.boosts.put(docId, 1);
                        refreshBoostView();
                        // Code 6 reaches the reaction endpoint as reaction_enum "4" (6 minus 2).
                        reactToItem(docId, 6);

                        try {
                            // On API 25 a plain text toast from the string resource is shown.
                            // Other versions get a centered, short custom-view toast from
                            // layout_toast_boost.
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                                IntentFactory.showToast(getResources().getString(R.string.reaction_toast_ok), Toast.LENGTH_LONG);
                            } else {
                                View toastRoot = LayoutInflater.from(getContext()).inflate(R.layout.layout_toast_boost, null);
                                Toast toast = new Toast(getContext());
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setView(toastRoot);
                                toast.show();
                            }
                        } catch (Exception e) {

                        }
                        AnalyticsTracker.logBoostClick(false);
                    }
                });

                reactionButton = reactionView.findViewById(R.id.reaction_ll1);
                reactionIcon = reactionView.findViewById(R.id.reaction_iv);
                reactionLabel = reactionView.findViewById(R.id.reaction_tv_cnt);
                sampleLayout = reactionView.findViewById(R.id.ll_sample);
                sampleIcon1 = reactionView.findViewById(R.id.iv_sample1);
                sampleIcon2 = reactionView.findViewById(R.id.iv_sample2);
                sampleIcon3 = reactionView.findViewById(R.id.iv_sample3);
                sampleText = reactionView.findViewById(R.id.tv_sample);
                boostIcon = reactionView.findViewById(R.id.reaction_boost_iv);
                boostText = reactionView.findViewById(R.id.reaction_boost_tv);
                boostButton = reactionView.findViewById(R.id.reaction_ll2);

            }

            updateReactionSamples();
            shareLayout.setVisibility(View.GONE);

        } else if (AbTestConfig.isEiShareEnabled()) {
            // Share row with its own email, Twitter, SMS and Facebook buttons plus a second pair
            // of vote buttons.
            if (shareView == null) {
                ViewStub viewStub = (ViewStub) findView(R.id.stub_share_reason);
                viewStub.setLayoutResource(R.layout.layout_news_ei_share);
                shareView = viewStub.inflate();

                shareView.findViewById(R.id.share1).setOnClickListener(v -> shareByEmail());

                shareView.findViewById(R.id.share2).setOnClickListener(v -> shareToTwitter());

                // shareBySms and shareToFacebook log no share channel themselves, so these two
                // handlers log it before calling them.
                shareView.findViewById(R.id.share3).setOnClickListener(v -> {
                    if (news == null) return;
                    AnalyticsTracker.logShareChannel(shareSource, "sms");
                    shareBySms();
                });

                shareView.findViewById(R.id.share4).setOnClickListener(v -> {
                    if (news == null) return;
                    AnalyticsTracker.logShareChannel(shareSource, "facebook");
                    shareToFacebook();
                });

                // Same toggle as the base dislike handler, but it repaints the second pair of vote
                // views and reports back through ShareRowVoteCallback.
                shareView.findViewById(R.id.action_down_root2).setOnClickListener(v -> {
                    if (news == null) {
                        return;
                    }
                    String docId = news.getDocId();
                    ChannelFollowManager m = ChannelFollowManager.getInstance();
                    boolean isUp = m.isUpVoted(docId), isDown = m.isDownVoted(docId);
                    boolean unDown = false;
                    if (m.isDownVoted(docId)) {
                        m.votes.remove(docId);
                        unDown = true;
                    } else {
                        m.setVote(docId, false);
                    }
                    updateSecondaryVoteViews();

                    VoteTask voteTask = new VoteTask(new ShareRowVoteCallback(this));
                    voteTask.setVoteState(docId, isUp, isDown);
                    voteTask.execute();

                    AnalyticsTracker.logDislike(docId, !unDown, actionSource.desc);
                    ParticleReportProxy.reportDislike(news, actionSource.desc, sourceTag, !unDown);
                });

                // Same toggle as the base like handler, repainting the second pair and using
                // ShareRowLikeCallback.
                shareView.findViewById(R.id.action_up_root2).setOnClickListener(v -> {
                    if (news == null) {
                        return;
                    }

                    String docId = news.getDocId();
                    ChannelFollowManager m = ChannelFollowManager.getInstance();
                    boolean isUp = m.isUpVoted(docId), isDown = m.isDownVoted(docId);
                    boolean unUp = false;
                    if (m.isUpVoted(docId)) {
                        //取消赞
                        m.votes.remove(docId);
                        unUp = true;
                    } else {
                        m.setVote(docId, true);
                    }
                    updateSecondaryVoteViews();

                    VoteRequest voteRequest = new VoteRequest(new ShareRowLikeCallback(this));
                    voteRequest.setVoteState(docId, isUp, isDown);
                    voteRequest.execute();
                    AnalyticsTracker.logLike(docId, !unUp, actionSource.desc);
                    ParticleReportProxy.reportLike(news, actionSource.desc, sourceTag, !unUp);
                });

                // Assigned only here; updateSecondaryVoteViews depends on them and is called from
                // bind only in this mode.
                upCountView2 = shareView.findViewById(R.id.action_up_count2);
                downCountView2 = shareView.findViewById(R.id.action_down_count2);
                upIcon2 = shareView.findViewById(R.id.action_up2);
                downIcon2 = shareView.findViewById(R.id.action_down2);
            }

            shareLayout.setVisibility(View.GONE);
        } else if (AbTestConfig.isShareReasonEnabled()) {
            // Share row with a reason line; in this mode bind falls through to updateVoteViews on
            // the base bar.
            if (shareView == null) {
                ViewStub viewStub = (ViewStub) findView(R.id.stub_share_reason);
                viewStub.setLayoutResource(R.layout.layout_news_share_reason);
                shareView = viewStub.inflate();

                // The only place shareReasonText is set, so setShareReason updates text only in
                // this mode.
                shareReasonText = shareView.findViewById(R.id.tv_share_reason);
                shareView.findViewById(R.id.share1).setOnClickListener(v -> shareByEmail());

                shareView.findViewById(R.id.share2).setOnClickListener(v -> shareToTwitter());

                shareView.findViewById(R.id.share3).setOnClickListener(v -> {
                    if (news == null) return;
                    AnalyticsTracker.logShareChannel(shareSource, "sms");
                    shareBySms();
                });

                shareView.findViewById(R.id.share4).setOnClickListener(v -> {
                    if (news == null) return;
                    AnalyticsTracker.logShareChannel(shareSource, "facebook");
                    shareToFacebook();
                });

                shareView.findViewById(R.id.divider);
            }

            shareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each share method casts the holder's context to Activity, so the holder must be created
     * inside an Activity or the cast throws.
     */
    public final void shareByEmail() {
        if (news == null) {
            return;
        }
        AnalyticsTracker.logShareChannel(shareSource, "email");
        // The share data has its source page and button name set before it is handed to
        // IntentFactory. The same ShareData tag goes to the report.
        ShareData shareData = news.getShareData();
        shareData.sourcePage = AnalyticsTracker.PAGE_TYPE;
        shareData.actionButton = "bottomListAdapter";
        IntentFactory.shareByEmail((Activity) getContext(), shareData);
        ParticleReportProxy.reportShare(news, null, actionSource.val, shareData.tag, sourceTag);
    }

    /**
     * Logs through logSmsShare with the article id and share tag rather than logShareChannel;
     * callers that need the channel log it first.
     */
    public final void shareBySms() {
        if (news == null) return;
        ShareData shareData = news.getShareData();

        AnalyticsTracker.logSmsShare(news.docid, shareData.tag);
        shareData.sourcePage = AnalyticsTracker.PAGE_TYPE;
        shareData.actionButton = "bottomListAdapter";
        IntentFactory.shareBySms((Activity) getContext(), shareData);
        ParticleReportProxy.reportShare(news, null, actionSource.val, shareData.tag, sourceTag);
    }

    /**
     * Passes the application's callback manager and a ShareCallback holding this share data to the
     * Facebook share.
     */
    public final void shareToFacebook() {
        if (news == null) return;
        ShareData shareData = news.getShareData();
        AnalyticsTracker.logFacebookShare(news.docid, shareData.tag);
        shareData.sourcePage = AnalyticsTracker.PAGE_TYPE;
        shareData.actionButton = "bottomListAdapter";
        IntentFactory.shareToFacebook((Activity) getContext(), shareData, NewsApplication.getCallbackManager(), new ShareCallback(shareData));
        ParticleReportProxy.reportShare(news, null, actionSource.val, shareData.tag, sourceTag);
    }

    /**
     * Like shareByEmail, it logs its own channel, so its click handlers do not.
     */
    public final void shareToTwitter() {
        if (news == null) {
            return;
        }

        AnalyticsTracker.logShareChannel(shareSource, "twitter");

        ShareData shareData = news.getShareData();
        shareData.sourcePage = AnalyticsTracker.PAGE_TYPE;
        shareData.actionButton = "bottomListAdapter";
        IntentFactory.shareToTwitter((Activity) getContext(), shareData);
        ParticleReportProxy.reportShare(news, null, actionSource.val, shareData.tag, sourceTag);
    }

    /**
     * Needs news bound. Counts come straight from news.up and news.down and are blank when zero or
     * below; icons come from the manager, so a vote shows in the icon before any count changes.
     */
    public final void updateVoteViews() {
        upCountView.setText(news.up > 0 ? CountFormatter.format(news.up) : "");
        downCountView.setText(news.down > 0 ? CountFormatter.format(news.down) : " ");

        upIcon.setImageResource(ChannelFollowManager.getInstance().isUpVoted(news.docid) ? R.drawable.ic_thumb_uped : R.drawable.ic_thumb_up);
        downIcon.setImageResource(ChannelFollowManager.getInstance().isDownVoted(news.docid) ? R.drawable.ic_thumb_downed : R.drawable.ic_thumb_down);
    }

    /**
     * Same as updateVoteViews for the second pair of vote views, which exist only in the share row
     * with its own vote buttons.
     */
    public final void updateSecondaryVoteViews() {
        upCountView2.setText(news.up > 0 ? CountFormatter.format(news.up) : "");
        downCountView2.setText(news.down > 0 ? CountFormatter.format(news.down) : " ");

        upIcon2.setImageResource(ChannelFollowManager.getInstance().isUpVoted(news.docid) ? R.drawable.ic_thumb_uped : R.drawable.ic_thumb_up);
        downIcon2.setImageResource(ChannelFollowManager.getInstance().isDownVoted(news.docid) ? R.drawable.ic_thumb_downed : R.drawable.ic_thumb_down);
    }

    /**
     * Opens the six-choice reaction picker above the anchor view. Each item shows an icon and a
     * count, and tapping one records the choice and dismisses the popup.
     */
    public final void showReactionMenu(View view) {
        // Created once per holder. A null background and focusable, outside-touchable settings are
        // applied only at creation.
        if (reactionPopup == null) {
            reactionPopup = new PopupWindow(getContext());
            View menuView = LayoutInflater.from(getContext()).inflate(R.layout.layout_news_bottom_reaction_menu, null);
            popupMenuLayout = menuView.findViewById(R.id.ll_menu);
            reactionPopup.setBackgroundDrawable(null);
            reactionPopup.setContentView(menuView);
            reactionPopup.setOutsideTouchable(true);
            reactionPopup.setTouchable(true);
            reactionPopup.setFocusable(true);
        }

        // Re-read on every open, so a change of night mode shows the next time the menu opens.
        if (FeatureFlags.isNightMode()) {
            popupMenuLayout.setBackgroundResource(R.drawable.ic_kuang_new_night);
        } else {
            popupMenuLayout.setBackgroundResource(R.drawable.ic_kuang_new);
        }

        // Items are rebuilt on every open, so counts and the own-reaction bonus match the current
        // state.
        popupMenuLayout.removeAllViews();
        int count = 0;
        for (ReactionType rt : reactionTypes) {
            int icon = rt.icon;
            String label = rt.label;
            // A per-iteration copy of the loop counter that the click lambda can capture; count
            // itself changes, so the lambda cannot use it.
            int position = count;
            boolean isLast = count == reactionTypes.length - 1;
            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Only the last item gets no right margin, so spacing appears only between items.
            if (!isLast) {
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.reaction_menu_margin);
            }
            params.gravity = Gravity.CENTER_HORIZONTAL;
            linearLayout.setLayoutParams(params);

            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            ImageView img = new ImageView(getContext());
            img.setLayoutParams(params);
            img.setImageResource(icon);
            linearLayout.addView(img);

            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.reaction_menu_tv_margin);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            linearLayout.addView(textView);
            // Taps use news directly, which holds because the menu is opened only from handlers
            // that have already returned on a null news.
            linearLayout.setOnClickListener(v -> {
                ChannelFollowManager m = ChannelFollowManager.getInstance();
                String docId = news.getDocId();
                // Positions 0 and 1 leave the manager maps alone here, because reactToItem below
                // toggles the vote for them. Positions 2 to 5 store the reaction so the button and
                // samples can repaint before the request.
                if (position == 0 || position == 1) {

                } else if (position == 0) {
                    m.votes.put(docId, true);
                } else if (position == 1) {
                    m.votes.put(docId, false);
                } else {
                    m.reactions.put(docId, position);
                }
                if (position != 0 && position != 1) {
                    updateReactionSamples();
                }
                AnalyticsTracker.logReactionSelected(rt.label);
                // Position doubles as the reaction code. Haha at position 2 is sent as
                // reaction_enum "0", which matches news.reaction0 used for its count.
                reactToItem(docId, position);
                reactionPopup.dismiss();
            });

            // The own reaction is read per item. When it is between 0 and 5 and showOwnVote is
            // set, that one slot gets +1.
            int reaction = ChannelFollowManager.getInstance().getReaction(news.getDocId());
            int[] own = {0, 0, 0, 0, 0, 0};
            if (showOwnVote && reaction >= 0 && reaction < 6) {
                own[reaction] = 1;
            }

            // Server counts at or below zero are floored to 0 before the own bonus is added. With
            // news.reaction1 = 12 and the user's stored reaction 3, Wow shows 13; with news.up =
            // -2 and no own reaction, Like shows 0.
            switch (position) {
                case 0:
                    textView.setText(CountFormatter.format(own[position] + (news.up > 0 ? news.up : 0)));
                    break;
                case 1:
                    textView.setText(CountFormatter.format(own[position] + (news.down > 0 ? news.down : 0)));
                    break;
                case 2:
                    textView.setText(CountFormatter.format(own[position] + (news.reaction0 > 0 ? news.reaction0 : 0)));
                    break;
                case 3:
                    textView.setText(CountFormatter.format(own[position] + (news.reaction1 > 0 ? news.reaction1 : 0)));
                    break;
                case 4:
                    textView.setText(CountFormatter.format(own[position] + (news.reaction2 > 0 ? news.reaction2 : 0)));
                    break;
                case 5:
                    textView.setText(CountFormatter.format(own[position] + (news.reaction3 > 0 ? news.reaction3 : 0)));
                    break;
            }

            popupMenuLayout.addView(linearLayout);
            count++;
        }

        // showAsDropDown puts the popup below the anchor by default. Shifting it up by the anchor
        // height plus the menu height places it above the anchor: a 120 px anchor and a 180 px
        // menu give a y offset of -300.
        int height = view.getHeight();
        int menuHeight = getResources().getDimensionPixelSize(R.dimen.reaction_menu_height);
        int y = -height - menuHeight;
        reactionPopup.showAsDropDown(view, 0, y, Gravity.NO_GRAVITY);
    }

    /**
     * Undoes a reaction by code. 0 and 1 toggle the up or down vote again, and 2 to 6 send a
     * cancel to the reaction endpoint; other values do nothing.
     */
    public final void cancelReaction(final String docId, final int reactionType) {
        switch (reactionType) {
            case 0:
                toggleUpVote(docId);
                break;
            case 1:
                toggleDownVote(docId);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // The callback gets the same shifted index as the request, so code 4 (Sad) is
                // cancelled as enum 2.
                ReactionRequest reactionCall = new ReactionApiCall(new ReactionCancelCallback(this, reactionType - 2));
                BaseRequest.Params reactionParams = reactionCall.params;
                reactionParams.values.put("docid", docId);
                reactionParams.values.put("reaction_enum", String.valueOf(reactionType - 2));
                // This cancel flag is the only difference from the request built in reactToItem.
                reactionParams.putBoolean("cancel", true);
                reactionCall.execute();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a new reaction by code: 0 and 1 toggle the up or down vote, and 2 to 6 post to the
     * reaction endpoint as reaction_enum code minus 2. Out-of-range codes are ignored.
     */
    public final void reactToItem(final String docId, final int reactionType) {
        switch (reactionType) {
            case 0:
                toggleUpVote(docId);
                break;
            case 1:
                toggleDownVote(docId);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                ReactionRequest reactionCall = new ReactionApiCall(new ReactionCallback(this, reactionType - 2));
                BaseRequest.Params reactionParams = reactionCall.params;
                reactionParams.values.put("docid", docId);
                reactionParams.values.put("reaction_enum", String.valueOf(reactionType - 2));
                reactionCall.execute();
                break;
            default:
                break;
        }
    }

    /**
     * One entry of the sample row: icons for day and night, a combined count and a label. It sorts
     * from the highest count down.
     */
    class ReactionCount implements Comparable {
        public int icon;
        public int iconNight;
        public int count;
        public String label;

        public ReactionCount(int icon, int iconNight, int count, String label) {
            this.icon = icon;
            this.count = count;
            this.label = label;
            this.iconNight = iconNight;
        }

        @Override
        public int compareTo(Object o) {
            // Returns a positive value when the other entry's count is larger, so Arrays.sort
            // orders entries from highest to lowest count. Comparing to anything other than a
            // ReactionCount throws ClassCastException from the cast.
            return ((ReactionCount) o).count - count;
        }

        /**
         * Renders as " (label, count)", for example " (Haha, 3)".
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(" (");
            sb.append(label);
            sb.append(", ");
            sb.append(count);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Look of one reaction choice: label, button backgrounds for day and night, a 28-size icon for
     * the menu, a 22-size icon for the button, and an ARGB text color.
     */
    public static class ReactionType {
        public String label;
        public int background;
        public int backgroundNight;
        public int icon;
        public int iconSmall;
        public int color;
    }

    /**
     * Array index is the reaction code used by getReaction, the menu and reactToItem: 0 Like, 1
     * Dislike, 2 Haha, 3 Wow, 4 Sad, 5 Angry. Reordering entries changes which reaction each code
     * stands for.
     */
    public final ReactionType[] reactionTypes = {
            new ReactionType() {
                {
                    label = "Like";
                    background = R.drawable.btn_emoji_bg_like;
                    backgroundNight = R.drawable.btn_emoji_bg_like_night;
                    icon = R.drawable.ic_emoji_like_28;
                    iconSmall = R.drawable.ic_emoji_like_22;
                    color = 0xff017ef9;
                }
            },
            new ReactionType() {
                {
                    label = "Dislike";
                    background = R.drawable.btn_emoji_bg_dislike;
                    backgroundNight = R.drawable.btn_emoji_bg_dislike_night;
                    icon = R.drawable.ic_emoji_dislike_28;
                    iconSmall = R.drawable.ic_emoji_dislike_22;
                    color = 0xffec3e36;

                }
            },
            new ReactionType() {
                {
                    label = "Haha";
                    background = R.drawable.btn_emoji_bg_haha;
                    backgroundNight = R.drawable.btn_emoji_bg_haha_night;
                    icon = R.drawable.ic_emoji_haha_28;
                    iconSmall = R.drawable.ic_emoji_haha_22;
                    color = 0xffeb9c36;
                }
            },
            new ReactionType() {
                {
                    label = "Wow";
                    background = R.drawable.btn_emoji_bg_wow;
                    backgroundNight = R.drawable.btn_emoji_bg_wow_night;
                    icon = R.drawable.ic_emoji_wow_28;
                    iconSmall = R.drawable.ic_emoji_wow_22;
                    color = 0xffeb9c36;
                }
            },
            new ReactionType() {
                {
                    label = "Sad";
                    background = R.drawable.btn_emoji_bg_sad;
                    backgroundNight = R.drawable.btn_emoji_bg_sad_night;
                    icon = R.drawable.ic_emoji_sad_28;
                    iconSmall = R.drawable.ic_emoji_sad_22;
                    color = 0xffeb9c36;
                }
            },
            new ReactionType() {
                {
                    label = "Angry";
                    background = R.drawable.btn_emoji_bg_angry;
                    backgroundNight = R.drawable.btn_emoji_bg_angry_night;
                    icon = R.drawable.ic_emoji_angry_28;
                    iconSmall = R.drawable.ic_emoji_angry_22;
                    color = 0xffec3e36;
                }
            },
    };

    /**
     * Stores the article and report context, then repaints whichever row the constructor inflated,
     * using the same flag order.
     */
    public void bind(News news, ParticleReportProxy.ActionSrc actionSrc, String ref) {
        this.news = news;
        this.actionSource = actionSrc;
        this.sourceTag = ref;
        // The fields are stored even when news is null, so later taps see the null and return
        // early.
        if (news == null) {
            return;
        }

        // Only the boost mode also refreshes the boost button, since the no-boost layout never
        // sets those views.
        if (AbTestConfig.isReactionNoBoostEnabled()) {
            updateReactionSamples();
        } else  if (AbTestConfig.isReactionEnabled()) {
            updateReactionSamples();
            refreshBoostView();
        } else if (AbTestConfig.isEiShareEnabled()) {
            updateSecondaryVoteViews();
        } else {
            updateVoteViews();
        }

    }

    // The current article's id is used; the argument is ignored.
    public final void toggleUpVote(String docId) {
        ChannelFollowManager m = ChannelFollowManager.getInstance();
        docId = news.getDocId();
        // Captured before the toggle, so VoteRequest gets the state the tap started from.
        boolean isUp = m.isUpVoted(docId), isDown = m.isDownVoted(docId);
        if (m.isUpVoted(docId)) {
            m.votes.remove(docId);
        } else {
            m.setVote(docId, true);

        }
        // Repaints the reaction row instead of the vote views, as these toggles are reached from
        // the reaction menu and cancelReaction.
        updateReactionSamples();

        // Sent on every call, for both a new up vote and a cancelled one; ReactionVoteCallback
        // handles the reply.
        VoteRequest voteRequest = new VoteRequest(new ReactionVoteCallback(this));
        voteRequest.setVoteState(docId, isUp, isDown);
        voteRequest.execute();
    }

    // The current article's id is used; the argument is ignored.
    public final void toggleDownVote(String docId) {
        ChannelFollowManager m = ChannelFollowManager.getInstance();
        docId = news.getDocId();
        // Read before the toggle, like the up-vote path, and passed to the VoteTask below.
        boolean isUp = m.isUpVoted(docId), isDown = m.isDownVoted(docId);

        if (m.isDownVoted(docId)) {
            //取消踩
            m.votes.remove(docId);
        } else {
            m.setVote(docId, false);

        }
        // As with the up vote, this repaints the reaction row, which must exist because this path
        // is reached only through reaction codes.
        updateReactionSamples();

        VoteTask voteTask = new VoteTask(new ReactionDislikeCallback(this));
        voteTask.setVoteState(docId, isUp, isDown);
        voteTask.execute();

    }

    /**
     * Paints the reaction button and the top-three sample row. It needs the reaction views from
     * one of the reaction layouts and returns early while news is null.
     */
    public final void updateReactionSamples() {
        if (news == null) return;
        int reaction = ChannelFollowManager.getInstance().getReaction(news.docid);
        // A stored reaction outside 0 to 5 (none recorded) shows the neutral Like button with a
        // line icon; night mode changes the text color and icon.
        if (reaction < 0 || reaction >= reactionTypes.length) {
            reactionButton.setBackgroundResource(R.drawable.btn_article_action);
            reactionLabel.setText("Like");
            if (FeatureFlags.isNightMode()) {
                reactionLabel.setTextColor(getResources().getColor(R.color.textColorPrimary));
                reactionIcon.setImageResource(R.drawable.ic_emoji_like_line_22_night);
            } else {
                reactionLabel.setTextColor(getResources().getColor(R.color.textColorPrimary_light));
                reactionIcon.setImageResource(R.drawable.ic_emoji_like_line_22);
            }
        } else {
            // A recorded reaction styles the button with that choice's background, label, color
            // and small icon.
            reactionButton.setBackgroundResource(FeatureFlags.isNightMode() ? reactionTypes[reaction].backgroundNight : reactionTypes[reaction].background);
            reactionLabel.setText(reactionTypes[reaction].label);
            reactionLabel.setTextColor(reactionTypes[reaction].color);
            reactionIcon.setImageResource(reactionTypes[reaction].iconSmall);
        }

        // The own-vote bonus works as in the menu, but server counts are not floored here, so
        // negative values take part in the sum.
        int ownReaction = ChannelFollowManager.getInstance().getReaction(news.getDocId());
        int[] own = {0, 0, 0, 0, 0, 0};
        if (showOwnVote) {
            if (ownReaction >= 0 && ownReaction < 6) {
                own[ownReaction] = 1;
            }
        }

        ReactionCount[] reactionCounts = {
                new ReactionCount(R.drawable.ic_emoji_like_18, R.drawable.ic_emoji_like_18_night, own[0] + news.up, "Like"),
                new ReactionCount(R.drawable.ic_emoji_dislike_18, R.drawable.ic_emoji_dislike_18_night, own[1] + news.down, "Dislike"),
                new ReactionCount(R.drawable.ic_emoji_haha_18, R.drawable.ic_emoji_haha_18_night, own[2] + news.reaction0, "Haha"),
                new ReactionCount(R.drawable.ic_emoji_wow_18, R.drawable.ic_emoji_wow_18_night, own[3] + news.reaction1, "Wow"),
                new ReactionCount(R.drawable.ic_emoji_sad_18, R.drawable.ic_emoji_sad_18_night, own[4] + news.reaction2, "Sad"),
                new ReactionCount(R.drawable.ic_emoji_angry_18, R.drawable.ic_emoji_angry_18_night, own[5] + news.reaction3, "Angry")
        };
        // Arrays.sort on objects is stable, so equal counts keep the order declared above: Like
        // before Dislike before Haha, and so on.
        Arrays.sort(reactionCounts);

        // Only the top three counts are summed. Like 5, Haha 3, Wow 2, Sad 1 shows 10, not 11.
        int count = reactionCounts[0].count + reactionCounts[1].count + reactionCounts[2].count;
        boolean night = FeatureFlags.isNightMode();
        if (count > 0) {
            sampleLayout.setVisibility(View.VISIBLE);
            int shownCount = 0;
            // shownCount adds up only the first two positive entries and is used when the third
            // entry is hidden.
            if (reactionCounts[0].count > 0) {
                shownCount += reactionCounts[0].count;
                sampleIcon1.setVisibility(View.VISIBLE);
                sampleIcon1.setImageResource(night ? reactionCounts[0].iconNight : reactionCounts[0].icon);
            } else {
                sampleIcon1.setVisibility(View.GONE);

            }
            if (reactionCounts[1].count > 0) {
                shownCount += reactionCounts[1].count;
                sampleIcon2.setVisibility(View.VISIBLE);
                sampleIcon2.setImageResource(night ? reactionCounts[1].iconNight : reactionCounts[1].icon);
            } else {
                sampleIcon2.setVisibility(View.GONE);

            }
            // When the third entry is zero or below, its icon is hidden and the text falls back to
            // shownCount. With counts 4, 0, -1 the top-three sum is 3, but the text shows 4 and
            // only the first icon appears.
            if (reactionCounts[2].count > 0) {
                sampleIcon3.setVisibility(View.VISIBLE);
                sampleIcon3.setImageResource(night ? reactionCounts[2].iconNight : reactionCounts[2].icon);
            } else {
                sampleIcon3.setVisibility(View.GONE);
                count = shownCount;
            }

            // The row is hidden whenever the top-three sum is zero or below, even if a single
            // count is positive.
            sampleText.setText(CountFormatter.format(count));
        } else {
            sampleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores ref as the share channel source before the null check, so share logs use it in every
     * mode, not just the share-reason one.
     */
    public void setShareReason(String reason, String ref) {
        shareSource = ref;
        if (shareReasonText == null) {
            return;
        }

        // An empty or null reason, or the literal text "null", hides the line instead of showing
        // it.
        if (TextUtils.isEmpty(reason) || reason.equals("null")) {
            shareReasonText.setVisibility(View.GONE);
        } else {
            shareReasonText.setVisibility(View.VISIBLE);
            shareReasonText.setText(reason);
        }
    }
}
