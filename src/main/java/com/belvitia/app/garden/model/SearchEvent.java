package com.belvitia.app.garden.model;

/**
 * EventBus event carrying a dish search keyword; code 0 filters by the keyword, any other code
 * restores the full list.
 */
public class SearchEvent {
    private String content;
    private int code;

    public SearchEvent(String content, int code) {
        this.content = content;
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public int getCode() {
        return code;
    }
}
