/*
 * Card model reported as CardType.SimpleCard whose title and icon drawable are public fields
 * assigned directly by callers.
 */
package com.valbelix.sty.view.card.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class SimpleCardData extends BaseCardData {
    public enum SimpleCardDataType implements Serializable {
        ENABLE,
        APP_UPDATE,
        APP_INSTALLED,
        PAY_INTRODUCE,
        SCANED

    }
    public String title;
    public Drawable icon;

    @Override
    public CardType getCardType() {

        return CardType.SimpleCard;
    }
}
