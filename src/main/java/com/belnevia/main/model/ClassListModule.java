/*
 * Read-only holder of the category reply: a result code and the list of categories, each with an
 * id and a display name.
 */
package com.belnevia.main.model;

import java.util.List;

/**
 * 课堂分类 (reply of /health/community/knowledge/allCategory): code "200" on success.
 */
public class ClassListModule {

    private String code;
    /**
     * Null unless the reply carried categories.
     */
    private List<CategoryidsBean> categoryids;

    public String getCode() {
        return code;
    }

    public List<CategoryidsBean> getCategoryids() {
        return categoryids;
    }

    public static class CategoryidsBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
