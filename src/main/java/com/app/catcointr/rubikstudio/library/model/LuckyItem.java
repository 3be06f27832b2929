package com.app.catcointr.rubikstudio.library.model;

/**
 * One slice of the lucky wheel: its text and its colour.
 */
public class LuckyItem {
    private final String topText;
    private final int color;

    public LuckyItem(String topText, int color) {
        this.topText = topText;
        this.color = color;
    }

    public String getTopText() {
        return topText;
    }

    public int getColor() {
        return color;
    }
}
