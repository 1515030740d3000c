/*
 * Bundles several callbacks in one class whose untyped owner and extra fields are read differently
 * by each method. apply is a mapper whose kind code chooses between two jobs: appending an
 * impression to the stored list (kind 2) or decoding an in-app messaging campaign into a display
 * model (any other kind). test checks a rate-limit counter, onFormLoaded stores a loaded consent
 * form, and onPurchasesUpdated handles a billing query result. Each instance must be built with
 * the owner and extra types that the method being called expects, because every method casts
 * without checks.
 */
package app.callbacks;

import android.app.Application;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import campaigns.CampaignEntry;
import checks.Checks;
import com.brilelin.ovpn.helpers.AdsManager;
import com.google.firebase.inappmessaging.model.MessageType;
import compat.AppNotifier;
import consent.FormLoadListener;
import consentimpl.FormImpl;
import core.App;
import dispatch.IndexedCall;
import enums.EnumCompat;
import fiamcore.BannerProto;
import fiamcore.CardProto;
import fiamcore.ContentProto;
import fiamcore.ExperimentProto;
import fiamcore.ImageOnlyProto;
import fiamcore.ModalProto;
import fiammodel.BannerMessage;
import fiammodel.CampaignInfo;
import fiammodel.CardMessage;
import fiammodel.DisplayMessage;
import fiammodel.ImageInfo;
import fiammodel.ImageOnlyMessage;
import fiammodel.MessageAction;
import fiammodel.MessageText;
import fiammodel.ModalMessage;
import fiammodel.ModelDecoder;
import fiammodel.RateLimit;
import fiammodel.TriggeredMessage;
import fiammodel.UnsupportedMessage;
import functions.Callback;
import functions.ResultCallback;
import impressions.Impression;
import impressions.ImpressionList;
import logging.Logs;
import runnables.IndexedRunnable;
import rx.CompletionJob;
import rx.OptionalResult;
import rxempty.EmptyResult;
import rxfunc.Check;
import rxfunc.Mapper;
import rxops.JobWithCallbacks;
import rxsupport.NoOps;
import text.Strings;
import util.Helpers;

import java.util.List;

import fiam.ExperimentUpdater;
import fiam.ImpressionStore;
import fiam.LimitCounter;
import fiam.LimitState;
import fiam.MessageStreamManager;
import fiam.RateLimits;

import strings.StringDecoder;

public final class MessageHandler implements FormLoadListener, Mapper, Check {
    public final Object extra;
    /**
     * Only apply reads this: 2 appends an impression, and every other value decodes a campaign.
     */
    public final int kind;
    public final Object owner;

    public MessageHandler(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.extra = obj2;
    }

    /**
     * Response code 0 means the billing query succeeded, and the purchases go to the holder. Any
     * other code reports false to the callback and clears the running flag, so a new check can
     * start. It then sends a failure notice through the application instance.
     */
    public final void onPurchasesUpdated(BillingResult result, List list) {
        AppSettingsHolder holder = (AppSettingsHolder) this.owner;
        ResultCallback onCheckResult = (ResultCallback) this.extra;
        Checks.paramNotNull("this$0", holder);
        Checks.paramNotNull("$onCheckResult", onCheckResult);
        Checks.paramNotNull("result", result);
        Checks.paramNotNull("purchases", list);
        if (result.getResponseCode() == 0) {
            holder.handlePurchases(list, onCheckResult);
            return;
        }
        onCheckResult.invoke(Boolean.FALSE);
        holder.purchaseCheckRunning = false;
        Application application = App.instance;
        if (application != null) {
            AppNotifier.notifyFailure(application);
        } else {
            // A missing App.instance is raised as an uninitialized-property error rather than
            // silently skipping the notice.
            Checks.throwUninitialized("instance");
            throw null;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 2: {
                ImpressionStore store = (ImpressionStore) this.owner;
                Impression impression = (Impression) this.extra;
                ImpressionList current = (ImpressionList) obj;
                ImpressionList empty = ImpressionStore.EMPTY;
                // The stored list is a protobuf message, so the impression is appended to a
                // builder copy of the current list, and a new list is built from it.
                com.google.protobuf.n_2.a_2 builder = ImpressionList.newBuilder(current);
                builder.u();
                ImpressionList.append(impression, (ImpressionList) builder.w);
                ImpressionList updated = (ImpressionList) builder.s();
                // apply returns the write wrapped as a job, together with a no-op consumer and an
                // IndexedCall holding the store and the updated list; it does not return the list
                // itself.
                CompletionJob write = store.storage.write(updated);
                IndexedCall onWritten = new IndexedCall(3, store, updated);
                NoOps.EmptyConsumer emptyConsumer = NoOps.EMPTY_CONSUMER;
                return new JobWithCallbacks(write, emptyConsumer, onWritten);
            }
            default: {
                MessageStreamManager manager = (MessageStreamManager) this.owner;
                String triggerName = (String) this.extra;
                CampaignEntry entry = (CampaignEntry) obj;
                String campaignId;
                String campaignName;
                // Payload case 1 is a standard campaign and case 2 an experiment campaign. Any
                // other case gives an empty result, and no message is decoded.
                if (EnumCompat.matches(entry.payloadCase(), 1)) {
                    campaignId = entry.standardPayload().campaignId();
                    campaignName = entry.standardPayload().campaignName();
                } else {
                    if (!EnumCompat.matches(entry.payloadCase(), 2)) {
                        return EmptyResult.INSTANCE;
                    }
                    campaignId = entry.experimentPayload().campaignId();
                    campaignName = entry.experimentPayload().campaignName();
                    // Only non-test experiment campaigns send their experiment to the updater.
                    // That work is handed to the updater's executor instead of running inline.
                    if (!entry.isTestCampaign()) {
                        ExperimentUpdater updater = manager.experimentUpdater;
                        ExperimentProto experiment = entry.experimentPayload().experiment();
                        updater.executor.execute(new IndexedRunnable(1, updater, experiment));
                    }
                }
                ContentProto content = entry.content();
                boolean testMessage = entry.isTestCampaign();
                entry.priority();
                // Content, campaign id and campaign name are all required; a null in any of them
                // throws with the matching message before decoding begins.
                Helpers.requireNonNull(content, "FirebaseInAppMessaging content cannot be null.");
                Helpers.requireNonNull(campaignId, "FirebaseInAppMessaging campaign id cannot be null.");
                Helpers.requireNonNull(campaignName, "FirebaseInAppMessaging campaign name cannot be null.");
                Logs.debug(Strings.builder("Decoding message: ").append(content.toString()).toString());
                CampaignInfo campaignInfo = new CampaignInfo(campaignId, campaignName, testMessage);
                // The ordinal of the details case chooses the model: 0 banner, 1 modal, 2 image
                // only, 3 card. Anything else becomes unsupported.
                int detailsCase = EnumCompat.ordinalOf(content.detailsCase());
                // These start null and are filled only by the branches that use them; title is
                // shared by the banner and modal branches.
                String secondaryUrl = null;
                MessageAction imageOnlyAction = null;
                MessageText title = null;
                DisplayMessage message;
                // A banner needs a title and a non-empty background color. Image, action and body
                // are optional, and an empty image URL means no image.
                if (detailsCase == 0) {
                    BannerProto banner = content.banner();
                    String backgroundColor;
                    if (!TextUtils.isEmpty(banner.backgroundHexColor())) {
                        backgroundColor = banner.backgroundHexColor();
                    } else {
                        backgroundColor = null;
                    }
                    ImageInfo image;
                    if (!TextUtils.isEmpty(banner.imageUrl())) {
                        String url = banner.imageUrl();
                        if (TextUtils.isEmpty(url)) {
                            url = null;
                        }
                        if (TextUtils.isEmpty(url)) {
                            throw new IllegalArgumentException("ImageData model must have an imageUrl");
                        }
                        image = new ImageInfo(url);
                    } else {
                        image = null;
                    }
                    MessageAction action;
                    if (banner.hasAction()) {
                        MessageAction.Builder actionBuilder = ModelDecoder.decodeActionBuilder(banner.action());
                        // Only the url and button are taken from the decoded action builder.
                        action = new MessageAction(actionBuilder.url, actionBuilder.button);
                    } else {
                        action = null;
                    }
                    MessageText body = banner.hasBody() ? ModelDecoder.decodeText(banner.body()) : null;
                    if (banner.hasTitle()) {
                        title = ModelDecoder.decodeText(banner.title());
                    }
                    if (title == null) {
                        throw new IllegalArgumentException("Banner model must have a title");
                    }
                    if (TextUtils.isEmpty(backgroundColor)) {
                        throw new IllegalArgumentException("Banner model must have a background color");
                    }
                    message = new BannerMessage(campaignInfo, title, body, image, action, backgroundColor);
                } else if (detailsCase == 1) {
                    // A modal follows the banner rules plus one more. An action, when present, is
                    // decoded together with its button and must end up with a non-null button.
                    ModalProto modal = content.modal();
                    String backgroundColor;
                    if (!TextUtils.isEmpty(modal.backgroundHexColor())) {
                        backgroundColor = modal.backgroundHexColor();
                    } else {
                        backgroundColor = null;
                    }
                    ImageInfo image;
                    if (!TextUtils.isEmpty(modal.imageUrl())) {
                        String url = modal.imageUrl();
                        if (TextUtils.isEmpty(url)) {
                            url = null;
                        }
                        if (TextUtils.isEmpty(url)) {
                            throw new IllegalArgumentException("ImageData model must have an imageUrl");
                        }
                        image = new ImageInfo(url);
                    } else {
                        image = null;
                    }
                    MessageAction action;
                    if (modal.hasAction()) {
                        // Action and button are decoded together, so the button check further down
                        // applies to this result.
                        action = ModelDecoder.decodeAction(modal.action(), modal.actionButton());
                    } else {
                        action = null;
                    }
                    MessageText body = modal.hasBody() ? ModelDecoder.decodeText(modal.body()) : null;
                    if (modal.hasTitle()) {
                        title = ModelDecoder.decodeText(modal.title());
                    }
                    if (title == null) {
                        throw new IllegalArgumentException("Modal model must have a title");
                    }
                    if (action != null && action.button == null) {
                        throw new IllegalArgumentException("Modal model action must be null or have a button");
                    }
                    if (TextUtils.isEmpty(backgroundColor)) {
                        throw new IllegalArgumentException("Modal model must have a background color");
                    }
                    message = new ModalMessage(campaignInfo, title, body, image, action, backgroundColor);
                } else if (detailsCase == 2) {
                    // An image-only message must have an image. Its action is optional and is
                    // built the same way as the banner's.
                    ImageOnlyProto imageOnly = content.imageOnly();
                    ImageInfo image;
                    if (!TextUtils.isEmpty(imageOnly.imageUrl())) {
                        String url = imageOnly.imageUrl();
                        if (TextUtils.isEmpty(url)) {
                            url = null;
                        }
                        if (TextUtils.isEmpty(url)) {
                            throw new IllegalArgumentException("ImageData model must have an imageUrl");
                        }
                        image = new ImageInfo(url);
                    } else {
                        image = null;
                    }
                    if (imageOnly.hasAction()) {
                        MessageAction.Builder actionBuilder = ModelDecoder.decodeActionBuilder(imageOnly.action());
                        imageOnlyAction = new MessageAction(actionBuilder.url, actionBuilder.button);
                    }
                    if (image == null) {
                        throw new IllegalArgumentException("ImageOnly model must have image data");
                    }
                    message = new ImageOnlyMessage(campaignInfo, image, imageOnlyAction);
                } else if (detailsCase == 3) {
                    // A card needs a title, a background color, a primary action with a button,
                    // and at least one of its two images. The secondary action is optional, but if
                    // present it must have a button.
                    CardProto card = content.card();
                    MessageText cardTitle;
                    if (card.hasTitle()) {
                        cardTitle = ModelDecoder.decodeText(card.title());
                    } else {
                        cardTitle = null;
                    }
                    MessageText body = card.hasBody() ? ModelDecoder.decodeText(card.body()) : null;
                    String backgroundColor;
                    if (!TextUtils.isEmpty(card.backgroundHexColor())) {
                        backgroundColor = card.backgroundHexColor();
                    } else {
                        backgroundColor = null;
                    }
                    MessageAction primaryAction;
                    // An action is decoded when either its action field or its button field is
                    // set, so either one alone still leads to a decoded action.
                    if (!card.hasPrimaryAction() && !card.hasPrimaryButton()) {
                        primaryAction = null;
                    } else {
                        primaryAction = ModelDecoder.decodeAction(card.primaryAction(), card.primaryButton());
                    }
                    MessageAction secondaryAction;
                    if (!card.hasSecondaryAction() && !card.hasSecondaryButton()) {
                        secondaryAction = null;
                    } else {
                        secondaryAction = ModelDecoder.decodeAction(card.secondaryAction(), card.secondaryButton());
                    }
                    ImageInfo primaryImage;
                    if (!TextUtils.isEmpty(card.primaryImageUrl())) {
                        String url = card.primaryImageUrl();
                        if (TextUtils.isEmpty(url)) {
                            url = null;
                        }
                        if (TextUtils.isEmpty(url)) {
                            throw new IllegalArgumentException("ImageData model must have an imageUrl");
                        }
                        primaryImage = new ImageInfo(url);
                    } else {
                        primaryImage = null;
                    }
                    ImageInfo secondaryImage;
                    // The secondary URL is passed through the secondaryUrl local, which stays null
                    // unless the card's URL is non-empty.
                    if (!TextUtils.isEmpty(card.secondaryImageUrl())) {
                        String url = card.secondaryImageUrl();
                        if (!TextUtils.isEmpty(url)) {
                            secondaryUrl = url;
                        }
                        if (TextUtils.isEmpty(secondaryUrl)) {
                            throw new IllegalArgumentException("ImageData model must have an imageUrl");
                        }
                        secondaryImage = new ImageInfo(secondaryUrl);
                    } else {
                        secondaryImage = null;
                    }
                    if (primaryAction == null) {
                        throw new IllegalArgumentException("Card model must have a primary action");
                    }
                    if (primaryAction.button == null) {
                        throw new IllegalArgumentException("Card model must have a primary action button");
                    }
                    if (secondaryAction != null && secondaryAction.button == null) {
                        throw new IllegalArgumentException("Card model secondary action must be null or have a button");
                    }
                    if (cardTitle == null) {
                        throw new IllegalArgumentException("Card model must have a title");
                    }
                    // Example: a card with only a secondary image passes this check, while one
                    // with neither image throws.
                    if (primaryImage == null && secondaryImage == null) {
                        throw new IllegalArgumentException("Card model must have at least one image");
                    }
                    if (TextUtils.isEmpty(backgroundColor)) {
                        throw new IllegalArgumentException("Card model must have a background color");
                    }
                    message = new CardMessage(campaignInfo, cardTitle, body, primaryImage, secondaryImage, backgroundColor, primaryAction, secondaryAction);
                } else {
                    // Unknown detail cases become an unsupported placeholder, which the return
                    // below turns into an empty result.
                    message = new UnsupportedMessage(new CampaignInfo(campaignId, campaignName, testMessage), MessageType.UNSUPPORTED);
                }
                // A supported message is paired with the trigger name carried in extra and
                // returned as a present optional result.
                return message.messageType.equals(MessageType.UNSUPPORTED) ? EmptyResult.INSTANCE : OptionalResult.of(new TriggeredMessage(message, triggerName));
            }
        }
    }

    @Override
    public final void onFormLoaded(FormImpl form) {
        AdsManager adsManager = (AdsManager) this.owner;
        Callback onLoaded = (Callback) this.extra;
        AdsManager.Companion companion = AdsManager.Companion;
        Checks.paramNotNull(StringDecoder.decodeString(-56546071161522L), adsManager);
        Checks.paramNotNull(StringDecoder.decodeString(-56576135932594L), onLoaded);
        // The form is stored on the manager before onLoaded runs, so the callback can read it from
        // there.
        adsManager.consentForm = form;
        onLoaded.invoke();
    }

    @Override
    public final boolean test(Object obj) {
        RateLimits limits = (RateLimits) this.owner;
        RateLimit limit = (RateLimit) this.extra;
        LimitCounter counter = (LimitCounter) obj;
        LimitState emptyState = RateLimits.EMPTY_STATE;
        // Keeps a counter while its window is still open, meaning the time since its start is at
        // most the limit's time to live. Example: start 1000, ttl 600. At now 1500 the elapsed
        // time is 500 and the counter is kept; at now 1700 it is 700 and the counter fails.
        return !(limits.clock.now() - counter.startTime() > limit.timeToLive());
    }
}
