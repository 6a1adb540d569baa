/*
 * Holds the date, company name, file name and code of one contract note as plain strings; the
 * contract-note adapter displays three of them and builds the download from the file name.
 */
package com.obvovik.broking.Helper.ContractNote;

public class RowItem_ContractNote {
    private String ContractDate,CmpName,Filename,Code;

    /**
     * Every argument goes through its setter, and nulls are stored unchanged.
     */
    public RowItem_ContractNote(String ContractDate, String CmpName,String Filename,String Code) {

        setContractDate(ContractDate);
        setCmpName(CmpName);
        setFilename(Filename);
        setCode(Code);


    }

    public String getContractDate() {
        return ContractDate;
    }

    public void setContractDate(String contractDate) {
        ContractDate = contractDate;
    }

    public String getCmpName() {
        return CmpName;
    }

    public void setCmpName(String cmpName) {
        CmpName = cmpName;
    }

    public String getFilename() {
        return Filename;
    }

    public void setFilename(String filename) {
        Filename = filename;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
