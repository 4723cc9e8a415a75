/*
 * Fixed English texts for the battery and boost prompts, the share message and a missing-resource
 * error.
 */
package com.vellato;

/**
 * Texts built in code; "###" marks where the caller puts a value.
 */
public class UiStrings {

    /**
     * Appended after a value, which is why it starts with a space.
     */
    public static final String BATTERY_TITLE_SUFFIX = " battery left";
    /**
     * Callers swap ### for their value before showing the text, and the boost title below works
     * the same way.
     */
    public static final String BATTERY_POP_TITLE = "### are draining your battery";
    public static final String BATTERY_CONTENT = "Stop them to make your battery last longer.";
    public static final String BATTERY_ACTION = "Save battery";

    public static final String BOOST_TITLE = "Memory ### used";
    public static final String BOOST_CONTENT = "Free up memory to speed up your phone.";
    public static final String BOOST_ACTION = "Boost now";

    public static final String SHARE_CONTENT = "I keep my phone clean and fast with this app. Try it too!";

    public static final String MISSING_RESOURCE = "Resource file missing";
}
