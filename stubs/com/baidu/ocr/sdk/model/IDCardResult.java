/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.IDCardResult), the answer of a cloud OCR
 * service that is not rebuilt here; only the fields com.ixvotor.shenhe.ShenHeDetailsAct reads.
 */
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private Word name;
    private Word idNumber;
    private Word gender;
    private Word address;

    public Word getName() {
        return name;
    }

    public void setName(Word name) {
        this.name = name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(Word idNumber) {
        this.idNumber = idNumber;
    }

    public Word getGender() {
        return gender;
    }

    public void setGender(Word gender) {
        this.gender = gender;
    }

    public Word getAddress() {
        return address;
    }

    public void setAddress(Word address) {
        this.address = address;
    }
}
