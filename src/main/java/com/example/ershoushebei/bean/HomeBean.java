/*
 * Reply for the home screen: a status code, a message and a data block with five lists. Banners
 * pair an image source with an image url. The nav list reuses the top-level HomeClassBean, the two
 * category lists hold name and url pairs, and the sell list holds title and url pairs.
 * HomeClassAdapter shows no rows if it is given a null nav list.
 */
package com.example.ershoushebei.bean;

import java.util.List;

public class HomeBean {
    private int status_code;
    private String message;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannerListBean> banner_list;
        /**
         * Typed as HomeClassBean, the class HomeClassAdapter binds, so the result of getNav_list
         * goes into that adapter with no conversion.
         */
        private List<HomeClassBean> nav_list;
        private List<CategoryList1Bean> category_list1;
        private List<CategoryList2Bean> category_list2;
        private List<SellListBean> sell_list;

        public List<BannerListBean> getBanner_list() {
            return banner_list;
        }

        public List<HomeClassBean> getNav_list() {
            return nav_list;
        }

        public List<CategoryList1Bean> getCategory_list1() {
            return category_list1;
        }

        public List<CategoryList2Bean> getCategory_list2() {
            return category_list2;
        }

        public List<SellListBean> getSell_list() {
            return sell_list;
        }

        public static class BannerListBean {
            private String image_src;
            private String image_url;

            public String getImage_src() {
                return image_src;
            }

            public String getImage_url() {
                return image_url;
            }
        }

        /**
         * Same fields as CategoryList2Bean, but the two types are not interchangeable, so code
         * that handles both category lists needs one branch for each type.
         */
        public static class CategoryList1Bean {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class CategoryList2Bean {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class SellListBean {
            private String title;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
