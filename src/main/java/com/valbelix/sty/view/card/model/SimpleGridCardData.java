/*
 * Card model reported as CardType.SimpleGridCard, with a public title and GridCardItem list that
 * callers assign directly, plus a SimpleGridCardDataType read through getDataType.
 */
package com.valbelix.sty.view.card.model;

import com.vellato.GridCardItem;

import java.io.Serializable;
import java.util.List;

public class SimpleGridCardData extends BaseCardData {
    public enum SimpleGridCardDataType implements Serializable {
        UNSCAN,
        SCANED

    }

    public String title;
    public List<GridCardItem> items;
    private SimpleGridCardDataType dataType;

    @Override
    public CardType getCardType() {

        return CardType.SimpleGridCard;
    }

    public SimpleGridCardDataType getDataType() {
        return dataType;
    }
}
