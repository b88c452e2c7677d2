/*
 * Holds one guide entry: image URL, title, two guide texts, an optional button (show flag, URL,
 * label and text size) and an integer ID. Every field is fixed at construction except the VIP
 * flag, which setVIP can change later.
 */
package com.synovel.plusgachcaracters.models;

public class GuideItem
{
    private final int ID;
    private final String imageURL;
    private final String itemTitle;
    private final String itemGuide;
    private final String itemGuide2;
    private final float buttonTextSize;

    /**
     * The only mutable field, changed through setVIP after the item is built.
     */
    private boolean isVIP;

    private final boolean showButton;
    private final String buttonURL;
    private final String buttonText;

    /**
     * Arguments are stored exactly as given, with no null or range checks. ID is passed last
     * although it is declared first.
     */
    public GuideItem(String imageURL, String itemTitle, String itemGuide, String itemGuide2, boolean isVIP, boolean showButton, String buttonURL, String buttonText, float buttonTextSize, int ID)
    {
        this.imageURL = imageURL;
        this.itemTitle = itemTitle;
        this.itemGuide = itemGuide;
        this.itemGuide2 = itemGuide2;
        this.isVIP = isVIP;
        this.showButton = showButton;
        this.buttonURL = buttonURL;
        this.buttonText = buttonText;
        this.buttonTextSize = buttonTextSize;
        this.ID = ID;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemGuide() {
        return itemGuide;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public String getButtonURL() {
        return buttonURL;
    }

    public String getButtonText() {
        return buttonText;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    public float getButtonTextSize() {
        return buttonTextSize;
    }

    public String getItemGuide2() {
        return itemGuide2;
    }

    public int getID() {
        return ID;
    }
}
