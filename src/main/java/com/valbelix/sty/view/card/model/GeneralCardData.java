/*
 * Card model reported as CardType.GeneralCard whose own fields are all set once by the constructor
 * and then only read through getters.
 */
package com.valbelix.sty.view.card.model;

import java.io.Serializable;

public class GeneralCardData extends BaseCardData {
    public enum GeneralCardType implements Serializable {
        SCAN,
        BATTERY,
        CLEAN,
        PHONEBOOSTER,
        SDSCAN,
        CPUCOOLING,
        NOTIFICATION_CLEANER,
        PAYUNOPEN,
        PAYOPENED,
        WIFI
    }

    private int count;
    private long timestamp;
    private String title;
    private String subtitle;
    private String actionLabel;

    private GeneralCardType generalCardType;

    /**
     * Arguments are stored in the order title, subtitle, action label, count, type, timestamp; the
     * type argument becomes generalCardType, not the CardType from getCardType.
     */
    public GeneralCardData(String title, String subtitle, String actionLabel, int count, GeneralCardType type, long timestamp) {
        this.title = title;
        this.subtitle = subtitle;
        this.actionLabel = actionLabel;
        this.generalCardType = type;
        this.count = count;
        this.timestamp = timestamp;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    @Override
    public CardType getCardType() {

        return CardType.GeneralCard;
    }


    /**
     * Returns the GeneralCardType given at construction, which is null if the caller passed null.
     */
    public GeneralCardType getGeneralCardType() {
        return generalCardType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public String getTitle() {
        return title;
    }
}
