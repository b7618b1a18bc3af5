/*
 * Read-only holders for a vaccine detail reply: the outer object carries status and one DataBean,
 * which holds text sections and four lists of nested beans. No class here has setters, and every
 * field is a String or a List, so any key missing from the reply reads back as null.
 */
package com.belnevia.main.model;

import java.util.List;

/**
 * Reply of enterVaccinDetail: one vaccine's description, its doses for the baby and the vaccines
 * that can replace it. status is "OK" on success.
 */
public class VaccineDetail {

    /**
     * Only "OK" counts as success, so check it before trusting data, which stays null when the
     * reply carries no data object.
     */
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Body of the reply; each of its four lists is null, not empty, when the reply lacks it, so
     * test for null before iterating.
     */
    public static class DataBean {
        private String name;
        private String introduceVoiceUrl;
        private String taboo;
        private String effect;
        private String nursing;
        private String vaccinAddress;
        private String manufactorDesc;
        private String adverseReactions;
        /**
         * adverseReactions is a free-text summary and adverseReactionsList the itemised form with
         * pictures; each is filled on its own, so one may be present without the other.
         */
        private List<AdverseReactionsListBean> adverseReactionsList;
        private List<InoculationSiteListBean> inoculationSiteList;
        private List<VaccinBatchsBean> vaccinBatchs;
        private List<ReplaceVaccinsBean> replaceVaccins;

        public String getName() {
            return name;
        }

        public String getIntroduceVoiceUrl() {
            return introduceVoiceUrl;
        }

        public String getTaboo() {
            return taboo;
        }

        public String getEffect() {
            return effect;
        }

        public String getNursing() {
            return nursing;
        }

        public String getVaccinAddress() {
            return vaccinAddress;
        }

        public String getManufactorDesc() {
            return manufactorDesc;
        }

        public String getAdverseReactions() {
            return adverseReactions;
        }

        /**
         * Returns the stored list itself, so a caller that edits it changes this bean.
         */
        public List<AdverseReactionsListBean> getAdverseReactionsList() {
            return adverseReactionsList;
        }

        public List<InoculationSiteListBean> getInoculationSiteList() {
            return inoculationSiteList;
        }

        public List<VaccinBatchsBean> getVaccinBatchs() {
            return vaccinBatchs;
        }

        public List<ReplaceVaccinsBean> getReplaceVaccins() {
            return replaceVaccins;
        }

        /**
         * A possible adverse reaction, with its picture.
         */
        public static class AdverseReactionsListBean {
            private String name;
            private String img;

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * A body site where the vaccine is given, with its picture.
         */
        public static class InoculationSiteListBean {
            private String name;
            private String img;

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * One dose. The age is vaccinateYear years and vaccinateMonth months; isDoesFlg "1" means
         * the dose was given.
         */
        public static class VaccinBatchsBean {
            private String name;
            /**
             * Age parts stay text and must be parsed before any arithmetic, e.g. year "1" and
             * month "6" give 1 × 12 + 6 = 18 months.
             */
            private String vaccinateYear;
            private String vaccinateMonth;
            /**
             * A text flag rather than a boolean: compare it with "1" by content, since null and
             * any other value mean the dose is not marked as given.
             */
            private String isDoesFlg;
            private String planVaccinationExpireDate;

            public String getName() {
                return name;
            }

            public String getVaccinateYear() {
                return vaccinateYear;
            }

            public String getVaccinateMonth() {
                return vaccinateMonth;
            }

            public String getIsDoesFlg() {
                return isDoesFlg;
            }

            public String getPlanVaccinationExpireDate() {
                return planVaccinationExpireDate;
            }
        }

        /**
         * A vaccine that can replace this one; id "0" marks one without a detail page.
         */
        public static class ReplaceVaccinsBean {
            /**
             * A text id, so compare it with "0" by equals, not ==, before offering its detail
             * page.
             */
            private String id;
            private String name;
            private List<TagsBean> tags;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<TagsBean> getTags() {
                return tags;
            }
        }

        /**
         * Static nested, so tags can be built without a DataBean instance; ReplaceVaccinsBean is
         * its only user here.
         */
        public static class TagsBean {
            private String tagName;

            public String getTagName() {
                return tagName;
            }
        }
    }
}
