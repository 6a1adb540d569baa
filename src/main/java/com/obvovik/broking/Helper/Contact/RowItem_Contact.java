/*
 * Holds one branch's nine received strings without change. The adapter reads them through getters,
 * and the four address parts are read only as one joined line.
 */
package com.obvovik.broking.Helper.Contact;

/**
 * Holds one branch as received from BindBranchWithVersion.
 */
public class RowItem_Contact {
    private String BrName, CPerson, Addr1, Addr2, City, State, C_No, FaxNo, Email;

    public RowItem_Contact(String BrName, String CPerson, String Addr1, String Addr2, String City, String State,
                           String C_No, String FaxNo, String Email) {
        this.BrName = BrName;
        this.CPerson = CPerson;
        this.Addr1 = Addr1;
        this.Addr2 = Addr2;
        this.City = City;
        this.State = State;
        this.C_No = C_No;
        this.FaxNo = FaxNo;
        this.Email = Email;
    }

    public String getBrName() {
        return BrName;
    }

    public String getCPerson() {
        return CPerson;
    }

    /**
     * The address lines, city and state joined as one line.
     */
    public String getAddress() {
        // For example, lines A and B, city C and state S give "A B, C, S". A null part is printed
        // as the word null.
        return Addr1 + " " + Addr2 + ", " + City + ", " + State;
    }

    public String getC_No() {
        return C_No;
    }

    public String getFaxNo() {
        return FaxNo;
    }

    public String getEmail() {
        return Email;
    }
}
