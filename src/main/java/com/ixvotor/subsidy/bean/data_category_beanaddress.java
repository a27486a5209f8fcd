/*
 * Holds a four-level area tree, Areas, then Children, then Childrenes, then Childrensses, with a
 * String code and name at every level. Only the last level has no children list. A chosen area is
 * reached with one index per level, for example
 * areas.get(a).getChildren().get(b).getChildren().get(c).getChildren().get(d), checking each list
 * for null or too few entries on the way.
 */
package com.ixvotor.subsidy.bean;

import com.alvetia.mylibrary.bean.ResultBean;

import java.util.ArrayList;

/**
 * 地区：省—市—县—乡镇（area/list.do 的返回）
 */
public class data_category_beanaddress extends ResultBean {
    /**
     * Null when absent.
     */
    private ArrayList<Areas> areas;

    public ArrayList<Areas> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<Areas> areas) {
        this.areas = areas;
    }

    public static class Areas {
        /**
         * Codes are Strings at every level, so leading zeros survive, and comparison has to use
         * equals.
         */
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
         * Second level. Children here names a different level than in data_category_bean, where
         * Children is the leaf.
         */
        public static class Children {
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
             * Third level, whose children list holds the leaf entries.
             */
            public static class Childrenes {
                private String code;
                private String name;
                private ArrayList<Childrensses> children;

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

                public ArrayList<Childrensses> getChildren() {
                    return children;
                }

                public void setChildren(ArrayList<Childrensses> children) {
                    this.children = children;
                }

                /**
                 * Leaf level with only a code and name, so a walk down the tree stops here.
                 */
                public static class Childrensses {
                    private String code;
                    private String name;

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
                }
            }
        }
    }
}
