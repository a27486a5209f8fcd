/*
 * Holds a three-level tree, Categories, then Childrenes, then Children, with a code and name at
 * every level and butie only on the leaf. A chosen leaf is reached as
 * categories.get(i).getChildren().get(j).getChildren().get(k), so each hop needs its own null and
 * bounds check.
 */
package com.ixvotor.subsidy.bean;

import com.alvetia.mylibrary.bean.ResultBean;

import java.util.ArrayList;

/**
 * 机具品目：大类—小类—品目（pinmu/list.do、pinmu/baof_list.do 的返回）
 */
public class data_category_bean extends ResultBean {
    /**
     * Null when absent, and any children list below it may also be null or empty.
     */
    private ArrayList<Categories> categories;

    public ArrayList<Categories> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Categories> categories) {
        this.categories = categories;
    }

    /**
     * Top level, whose children list holds the second level.
     */
    public static class Categories {
        private String code;
        private String name;
        private ArrayList<Childrenes> children;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<Childrenes> getChildren() {
            return children;
        }

        public void setChildren(ArrayList<Childrenes> children) {
            this.children = children;
        }

        /**
         * Second level. The nested names are reversed from data_category_beanaddress, where
         * Children is the second level and Childrenes the third. The simple names do not clash,
         * but code naming one must qualify it with its outer class.
         */
        public static class Childrenes {
            private String code;
            private String name;
            private ArrayList<Children> children;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public ArrayList<Children> getChildren() {
                return children;
            }

            public void setChildren(ArrayList<Children> children) {
                this.children = children;
            }

            /**
             * Leaf level, with no children list.
             */
            public static class Children {
                private String code;
                private String name;
                /**
                 * butie is text and must be parsed before it is used as an amount.
                 */
                private String butie;

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getButie() {
                    return butie;
                }

                public void setButie(String butie) {
                    this.butie = butie;
                }
            }
        }
    }
}
