/*
 * Holds one contact's name and phone entries; each PhoneInfo pairs a number with its classifyName
 * label.
 */
package com.fennovel.circle.rn.bean;

public class ContactInfo {
    // 姓名
    private String name;
    // 联系方式
    private PhoneInfo[] phones;

    /**
     * phones may hold several of these. getPhones returns the stored array itself, so changes made
     * through that array show up in the ContactInfo.
     */
    public static class PhoneInfo {
        private String classifyName;
        private String number;

        public String getClassifyName() {
            return classifyName;
        }

        public void setClassifyName(String classifyName) {
            this.classifyName = classifyName;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PhoneInfo[] getPhones() {
        return phones;
    }

    public void setPhones(PhoneInfo[] phones) {
        this.phones = phones;
    }
}
