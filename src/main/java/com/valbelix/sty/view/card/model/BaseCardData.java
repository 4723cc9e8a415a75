/*
 * Abstract base for card list models: each subclass reports its CardType, while the base holds a
 * time-zone style, a priority, a view type that defaults to NORMAL and a dismissed flag that
 * starts false.
 */
package com.valbelix.sty.view.card.model;

public abstract class BaseCardData {

    public enum CardTimeZoneType {
        NORMAL,
        BLUE
    }

    public enum CardViewType {
        NORMAL,
        NOPADDING
    }

    public enum CardType {
        PagerCard,
        IgnoreCard,
        ShareCard,
        ScanSummerCard,
        ScanWeekCard,
        CommonCard,
        GeneralCard,
        AdvertiseMent,
        FuncitonCard,
        FastCharger,
        AppLock,
        SimpleCard,
        SimpleGridCard,
        SimpTimeGap,
        BoostCard,
        Battery,
        RisksCard,
        CoolCard,
        DiscoveryCard,
        LevelCard,
        RatingCard,
        CleanCard,
        AdCard
    }


    public CardTimeZoneType timeZoneType = CardTimeZoneType.NORMAL;
    private boolean dismissed = false;

    public BaseCardData()
    {
        super();
    }

    public abstract CardType getCardType();

    public CardViewType getViewType() {
        return CardViewType.NORMAL;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    /**
     * Boxed Integer starting at 0, so unlike the primitive fields it can also hold null.
     */
    public Integer priority = 0;
}
