/*
 * Mutable card model reported as CardType.CommonCard, holding a title, subtitle, button text,
 * count, progress and a CommonCardType; it has no constructor taking values, so callers fill it
 * through the setters.
 */
package com.valbelix.sty.view.card.model;

import java.io.Serializable;

public class CommonCardData extends BaseCardData {
    public enum CommonCardType implements Serializable {
        PHONEBOOSTER,
        PROTECTION,
        FACEBOOK,
        POWWERSAVE,
        COOLDOWN
    }

    private String title;
    private String subtitle;
    private String buttonText;
    /**
     * Separate from getCardType, which always returns CommonCard; this holds the value given to
     * setCardType and stays null until then.
     */
    private CommonCardType cardType;
    private int progress;

    public  int getCount(){
        return count;
    }



    public String getButtonText(){
        return buttonText;
    }
    @Override
    public CardType getCardType() {
        return CardType.CommonCard;
    }

    public void setCount(int count){
        this.count = count;
    }

    public void setTitle(String title){
        this.title = title;
    }

    /**
     * Declared after its accessors; like progress it starts at 0.
     */
    private  int count;

    public CommonCardType getCommonCardType(){
        return cardType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle(){
        return subtitle;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCardType(CommonCardType cardType) {
        this.cardType = cardType;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getTitle(){
        return title;
    }
}
