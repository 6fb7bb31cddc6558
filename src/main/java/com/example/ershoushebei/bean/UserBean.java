/*
 * Reply to the member-info request, which MineActivity parses with Gson: a status code, a message,
 * and data.userInfo holding the member's account, contact, area and work details. Gson fills
 * fields by matching their names to JSON keys, so renaming any field leaves it null without an
 * error. Any nesting level can be null when the reply omits it, which is why MineActivity checks
 * both data and userInfo before it reads the username.
 */
package com.example.ershoushebei.bean;

public class UserBean {
    private int status_code;
    private String message;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserInfoBean userInfo;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public static class UserInfoBean {
            private String username;
            private String email;
            private String truename;
            private String gender;
            private String areaid;
            private String areaName;
            private String mobile;
            private String department;
            private String career;

            public String getUsername() {
                return username;
            }

            public String getEmail() {
                return email;
            }

            public String getTruename() {
                return truename;
            }

            public String getGender() {
                return gender;
            }

            public String getAreaid() {
                return areaid;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getMobile() {
                return mobile;
            }

            public String getDepartment() {
                return department;
            }

            public String getCareer() {
                return career;
            }
        }
    }
}
