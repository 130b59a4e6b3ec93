/*
 * Models a credit application as a Serializable tree: the top holds a list of ApplyMsgBean, and
 * each of those groups four sections for personal, management, credit and picture data. The
 * personal, management and credit sections each hold their own list of ProvPersonsBean entries, so
 * the same person type appears under three sections. Every value below the top is a String or a
 * List, kept as supplied; nothing is parsed, checked or copied. Java serialization walks every
 * non-transient field, so any class added to this tree must also implement Serializable, or
 * writing it throws NotSerializableException.
 */
package fram.drm.byzr.com.douruimi.model;

import java.io.Serializable;
import java.util.List;

public class CreditPersonDataBean implements Serializable {

    /**
     * Null until set; there is no empty-list default, so callers iterating it must check for null
     * first.
     */
    private List<ApplyMsgBean> applyMsg;

    public List<ApplyMsgBean> getApplyMsg() {
        return applyMsg;
    }

    public void setApplyMsg(List<ApplyMsgBean> applyMsg) {
        this.applyMsg = applyMsg;
    }

    /**
     * Holds one linked person as four strings; the sample above shows relation and type as
     * free-text labels rather than codes.
     */
    public static class ProvPersonsBean implements Serializable{
        /**
         * provPerson : ewfw
         * provPhone : wefw
         * provselation : 配偶
         * provtype : 共同借款人
         */

        private String provPerson;
        /**
         * The fields are named provPerson and provPhone while their accessors are getName and
         * getPhone. Field-based mapping such as Gson, used elsewhere in this package, therefore
         * takes JSON keys from the field names.
         */
        private String provPhone;
        private String provselation;
        private String provtype;

        /**
         * Returns provPerson; renaming this accessor leaves field-based JSON keys unchanged, while
         * renaming the field changes them.
         */
        public String getName() {
            return provPerson;
        }

        public void setName(String provPerson) {
            this.provPerson = provPerson;
        }

        /**
         * Returns provPhone, with the same split between accessor and field name as getName.
         */
        public String getPhone() {
            return provPhone;
        }

        public void setPhone(String provPhone) {
            this.provPhone = provPhone;
        }

        public String getProvselation() {
            return provselation;
        }

        public void setProvselation(String provselation) {
            this.provselation = provselation;
        }

        public String getProvtype() {
            return provtype;
        }

        public void setProvtype(String provtype) {
            this.provtype = provtype;
        }
    }

    /**
     * One application record with four section objects; each is null until set, so a partly filled
     * record can carry only some sections.
     */
    public static class ApplyMsgBean implements Serializable{

        /**
         * The getters below return these section references as stored, so changes made through a
         * returned section show in this record.
         */
        private ApplypersonmessageBean applypersonmessage;
        private ApplymanagementmessageBean applymanagementmessage;
        private ApplycreditmessageBean applycreditmessage;
        private ApplypicturemessageBean applypicturemessage;

        public ApplypersonmessageBean getApplypersonmessage() {
            return applypersonmessage;
        }

        public void setApplypersonmessage(ApplypersonmessageBean applypersonmessage) {
            this.applypersonmessage = applypersonmessage;
        }

        public ApplymanagementmessageBean getApplymanagementmessage() {
            return applymanagementmessage;
        }

        public void setApplymanagementmessage(ApplymanagementmessageBean applymanagementmessage) {
            this.applymanagementmessage = applymanagementmessage;
        }

        public ApplycreditmessageBean getApplycreditmessage() {
            return applycreditmessage;
        }

        public void setApplycreditmessage(ApplycreditmessageBean applycreditmessage) {
            this.applycreditmessage = applycreditmessage;
        }

        public ApplypicturemessageBean getApplypicturemessage() {
            return applypicturemessage;
        }

        public void setApplypicturemessage(ApplypicturemessageBean applypicturemessage) {
            this.applypicturemessage = applypicturemessage;
        }

        /**
         * Holds the applicant's own details as text, including address, an ID card picture string
         * and residential nature. The sample shows housingTime as a range with units, 7- 15年, so
         * it cannot be read as a number directly.
         */
        public static class ApplypersonmessageBean implements Serializable{
            /**
             * name : sffwef
             * phone : asfwe
             * housingTime : 7- 15年
             * provPersons : [{"provPerson":"ewfw","provPhone":"wefw","provselation":"配偶","provtype":"共同借款人"}]
             */


            private String name;
            private String phone;
            private String address;
            private String idcardPicture;
            private String residentialNature;
            private String housingTime;
            /**
             * The linked-person lists in the personal, management and credit sections are separate
             * fields, and nothing here keeps them in step.
             */
            private List<ProvPersonsBean> provPersons;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getIdcardPicture() {
                return idcardPicture;
            }

            public void setIdcardPicture(String idcardPicture) {
                this.idcardPicture = idcardPicture;
            }

            public String getResidentialNature() {
                return residentialNature;
            }

            public void setResidentialNature(String residentialNature) {
                this.residentialNature = residentialNature;
            }

            public String getHousingTime() {
                return housingTime;
            }

            public void setHousingTime(String housingTime) {
                this.housingTime = housingTime;
            }

            /**
             * Returns the stored list itself, not a copy, so adding to it changes this object.
             */
            public List<ProvPersonsBean> getProvPersons() {
                return provPersons;
            }

            public void setProvPersons(List<ProvPersonsBean> provPersons) {
                this.provPersons = provPersons;
            }
        }

        /**
         * Holds business figures as free text; sample values such as 5万 or 2-3年 carry units, so
         * any arithmetic needs the text parsed first.
         */
        public static class ApplymanagementmessageBean implements Serializable{
            /**
             * feedage : 2-3年
             * annualinCome : 5万
             * speciinCome : 6万
             * incomeSource : 送快递
             * inputMoney : 8万
             * pignum : 7000家庭，其中餐饮3000 nsbwbe
             */


            private String pignum;
            private String feedage;
            private String annualinCome;
            private String speciinCome;
            private String incomeSource;
            private String inputMoney;
            /**
             * Same ProvPersonsBean list type as in the personal section, stored separately for
             * this section.
             */
            private List<ProvPersonsBean> provPersons;

            public String getPignum() {
                return pignum;
            }

            public void setPignum(String pignum) {
                this.pignum = pignum;
            }

            public String getFeedage() {
                return feedage;
            }

            public void setFeedage(String feedage) {
                this.feedage = feedage;
            }

            public String getAnnualinCome() {
                return annualinCome;
            }

            public void setAnnualinCome(String annualinCome) {
                this.annualinCome = annualinCome;
            }

            public String getSpeciinCome() {
                return speciinCome;
            }

            public void setSpeciinCome(String speciinCome) {
                this.speciinCome = speciinCome;
            }

            public String getIncomeSource() {
                return incomeSource;
            }

            public void setIncomeSource(String incomeSource) {
                this.incomeSource = incomeSource;
            }

            public String getInputMoney() {
                return inputMoney;
            }

            public void setInputMoney(String inputMoney) {
                this.inputMoney = inputMoney;
            }

            public List<ProvPersonsBean> getProvPersons() {
                return provPersons;
            }

            public void setProvPersons(List<ProvPersonsBean> provPersons) {
                this.provPersons = provPersons;
            }
        }

        /**
         * Holds credit details as text; card counts and outstanding accounts are strings, so an
         * empty or non-numeric value passes through unchecked.
         */
        public static class ApplycreditmessageBean  implements Serializable{

            private String doutstandingAccounts;
            private String bankCardNum;
            private String creditCardNum;
            private List<ProvPersonsBean> provPersons;

            public String getDoutstandingAccounts() {
                return doutstandingAccounts;
            }

            public void setDoutstandingAccounts(String doutstandingAccounts) {
                this.doutstandingAccounts = doutstandingAccounts;
            }

            public String getBankCardNum() {
                return bankCardNum;
            }

            public void setBankCardNum(String bankCardNum) {
                this.bankCardNum = bankCardNum;
            }

            public String getCreditCardNum() {
                return creditCardNum;
            }

            public void setCreditCardNum(String creditCardNum) {
                this.creditCardNum = creditCardNum;
            }

            public List<ProvPersonsBean> getProvPersons() {
                return provPersons;
            }

            public void setProvPersons(List<ProvPersonsBean> provPersons) {
                this.provPersons = provPersons;
            }
        }

        /**
         * Holds seven picture references, each a plain string with no format check; each getter
         * returns null when its value was never set.
         */
        public static class ApplypicturemessageBean implements Serializable{

            private String housebookMainpic;
            private String housebookPersonPic;
            private String marriagebookpic;
            private String creditcardpic;
            private String bankcreditpic;
            private String feedprovpic;
            private String feedsafepic;

            public String getHousebookMainpic() {
                return housebookMainpic;
            }

            public void setHousebookMainpic(String housebookMainpic) {
                this.housebookMainpic = housebookMainpic;
            }

            public String getHousebookPersonPic() {
                return housebookPersonPic;
            }

            public void setHousebookPersonPic(String housebookPersonPic) {
                this.housebookPersonPic = housebookPersonPic;
            }

            public String getMarriagebookpic() {
                return marriagebookpic;
            }

            public void setMarriagebookpic(String marriagebookpic) {
                this.marriagebookpic = marriagebookpic;
            }

            public String getCreditcardpic() {
                return creditcardpic;
            }

            public void setCreditcardpic(String creditcardpic) {
                this.creditcardpic = creditcardpic;
            }

            public String getBankcreditpic() {
                return bankcreditpic;
            }

            public void setBankcreditpic(String bankcreditpic) {
                this.bankcreditpic = bankcreditpic;
            }

            public String getFeedprovpic() {
                return feedprovpic;
            }

            public void setFeedprovpic(String feedprovpic) {
                this.feedprovpic = feedprovpic;
            }

            public String getFeedsafepic() {
                return feedsafepic;
            }

            public void setFeedsafepic(String feedsafepic) {
                this.feedsafepic = feedsafepic;
            }
        }
    }
}
