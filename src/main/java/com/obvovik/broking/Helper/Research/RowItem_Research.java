package com.obvovik.broking.Helper.Research;

/**
 * Holds one research report: the link of its file and its title.
 */
public class RowItem_Research {
    private String Filename, Title;

    public RowItem_Research(String Filename, String Title) {
        this.Filename = Filename;
        this.Title = Title;
    }

    public String getFilename() {
        return Filename;
    }

    public String getTitle() {
        return Title;
    }
}
