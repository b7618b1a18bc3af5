package com.belnevia.main.model;

import java.util.List;

/**
 * 课堂知识列表 (reply of /health/community/knowledge/list): one page of knowledge items of a
 * category. contentId opens the item in ClassContentActivity.
 */
public class ClassListDateModule {

    private List<KnowledgesBean> knowledges;

    public List<KnowledgesBean> getKnowledges() {
        return knowledges;
    }

    public static class KnowledgesBean {
        private String knowledgeName;
        private String summary;
        private String image;
        private String contentId;

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public String getSummary() {
            return summary;
        }

        public String getImage() {
            return image;
        }

        public String getContentId() {
            return contentId;
        }
    }
}
