/*
 * Names one article category and is Serializable so HeadlineCatalogDialog can pass a list through
 * its Bundle. typeId stays 0 until setTypeId is called.
 */
package com.belvitia.app.garden.main.headline;

import java.io.Serializable;

/**
 * 文章类型, one tab of the headline screen.
 */
public class ArticleType implements Serializable {
    private int typeId;
    private String typeName;

    public ArticleType(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
