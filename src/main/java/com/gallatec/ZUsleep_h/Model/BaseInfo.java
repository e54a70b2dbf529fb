package com.gallatec.ZUsleep_h.Model;

/**
 * One row of the general information: a question, its answer, and whether the answer is long
 * enough to go on its own line.
 */
public class BaseInfo {
    private final String title;
    private final String content;
    private final boolean isLong;

    public BaseInfo(String title, String content, boolean isLong) {
        this.title = title;
        this.content = content;
        this.isLong = isLong;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isLong() {
        return isLong;
    }
}
