/*
 * Groups the Fapjson type, and the outer class has no fields of its own.
 */
package com.ixvotor.subsidy.bean;

/**
 * 购机信息
 */
public class BuyMachineact_bean {

    /**
     * 发票：faph 发票号，faptp 发票照片地址
     */
    public static class Fapjson {
        /**
         * Fapjson is static nested, so its instances need no outer instance, and both fields stay
         * null until set.
         */
        private String faph;
        private String faptp;

        public String getFaph() {
            return faph;
        }

        public void setFaph(String faph) {
            this.faph = faph;
        }

        public String getFaptp() {
            return faptp;
        }

        public void setFaptp(String faptp) {
            this.faptp = faptp;
        }
    }
}
