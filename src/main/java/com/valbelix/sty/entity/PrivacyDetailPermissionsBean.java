package com.valbelix.sty.entity;

/**
 * One requested permission on the privacy detail screen. Location 1 marks the first high-risk
 * row (score 2 or more) and location 2 the first average one (score 1); 0 is no mark.
 */
public class PrivacyDetailPermissionsBean {

    private String name;
    private int score;
    private int location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
